/*
 * Handler message codes and Bundle keys shared by the print service and its UI handler.
 */
package sh.diqi.store.print;

public interface Constants {


    int MESSAGE_STATE_CHANGE = 1;
    int MESSAGE_READ = 2;
    int MESSAGE_WRITE = 3;
    int MESSAGE_DEVICE_NAME = 4;
    int MESSAGE_TOAST = 5;

    String DEVICE_NAME = "device_name";
    String TOAST = "toast";

}
