package sh.diqi.store.print;

/**
 * ESC/POS commands for the receipt printer.
 */
public class PrinterCommands {
    /** LF: prints the buffer and feeds one line. */
    public static final byte[] FEED_LINE = {0x0A};
    /** GS V 66 0: feeds to the cutter and cuts the paper. */
    public static final byte[] FEED_PAPER_AND_CUT = {0x1D, 0x56, 66, 0x00};
    /** ESC M 0: the standard font A. */
    public static final byte[] SELECT_FONT_A = {0x1B, 0x4D, 0x00};
}
