/*
 * Plain holders of public view references, plus a grid adapter and data list for the hot group.
 * They contain no logic, so the code that uses them fills and reads the fields.
 */
package sh.diqi.store.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.location.City;
import sh.diqi.store.widget.NoScrollGridView;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ViewHolders {
    public static class ViewHolderHot {
        public NoScrollGridView mGridView;
        /**
         * Starts as an empty list, so it is non-null until other code fills or replaces it.
         */
        public List<City> mHotList = new ArrayList<>();
        public EasyAdapter<City> mGridAdapter;
    }

    public static class ViewHolderCurrentCampus {
        public View mStatus;
        public TextView mName, mMessage;
        public ImageView mIcon;
        public View mRefresh;
    }

    public static class ViewHolderCurrentCity {
        public TextView mName;
        public ImageView mRefresh, mIcon;
        public RelativeLayout mCity;
    }

    public static class ViewHolderCity {
        public TextView mTextView;
    }

    public static class ViewHolderLetter {
        public TextView mTextView;
    }

    public static class ViewHolderDistrict {
        public TextView mTextView;
    }

    public static class ViewHolderCampus {
        public View mStatus;
        public TextView mName;
    }
}
