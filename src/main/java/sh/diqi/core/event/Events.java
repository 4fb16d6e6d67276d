/*
 * Holds the event types posted through the EventBus; since dispatch goes by class, the empty
 * classes act as bare signals, and only EventShopMap and WXPayEvent carry data. LocationManager
 * posts LocationEvent whenever its state changes, and CityManager posts EventRefreshTabBarStyle
 * after storing a new city page.
 */
package sh.diqi.core.event;

import java.util.Map;

public class Events {
    public static class EventShopMap {
        /**
         * A map together with a latitude and longitude kept as strings; the getters return the
         * same values as the public fields.
         */
        public Map map;
        public String lat;
        public String lng;

        public EventShopMap(Map map, String lat, String lng) {
            this.map = map;
            this.lat = lat;
            this.lng = lng;
        }

        public Map getMap() {
            return map;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

    public static class EventGoodsDropInCart {

    }

    public static class EventSelectMarketTab {

    }

    public static class EventUpdateCartQuantity {

    }

    public static class LocationEvent {

    }

    public static class EventRefreshHome {

    }

    public static class EventRefreshTabBarStyle {

    }

    public static class EventLoginSuccess {

    }

    public static class WXPayEvent {
        public int errCode;
        public String errStr;

        public WXPayEvent(int errCode, String errStr) {
            this.errCode = errCode;
            this.errStr = errStr;
        }
    }

    public static class EventTokenOverdue {

    }

    public static class EventRefreshItems {

    }
}
