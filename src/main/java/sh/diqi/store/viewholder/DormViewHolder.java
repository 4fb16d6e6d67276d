/*
 * Binds rows of a building and dorm picker through EasyAdapter: building rows show a plain name
 * string, and dorm rows show a Dorm and mark the checked one. A checked dorm row gets a white
 * background and a visible bottom divider. Each time a checked row is bound, it reports its
 * adapter position to the OnDormListCheckedListener registered with the adapter.
 */
package sh.diqi.store.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import sh.diqi.core.model.entity.location.Dorm;
import sh.diqi.store.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class DormViewHolder {

    @LayoutId(R.layout.item_list_building)
    public static class BuildingListViewHolder extends ItemViewHolder<String> {

        @ViewId(R.id.building_name)
        TextView buildingName;

        public BuildingListViewHolder(View view) {
            super(view);
        }

        @Override
        public void onSetValues(String building, PositionInfo positionInfo) {
            buildingName.setText(building);
        }

    }

    @LayoutId(R.layout.item_list_dorm)
    public static class DormListViewHolder extends ItemViewHolder<Dorm> {

        @ViewId(R.id.dorm_name)
        TextView dormName;

        @ViewId(R.id.dorm_list_bottom_divider)
        View bottomDivider;

        public DormListViewHolder(View view) {
            super(view);
        }

        @Override
        public void onSetValues(Dorm dorm, PositionInfo positionInfo) {
            dormName.setText(dorm.getName());

            // Both branches set the divider and the background, because a recycled row may still
            // carry the look of a dorm that was checked before.
            if (dorm.isChecked()) {
                bottomDivider.setVisibility(View.VISIBLE);
                dormName.setBackgroundColor(Color.WHITE);
                ((OnDormListCheckedListener) getListener(OnDormListCheckedListener.class)).onDormListChecked(positionInfo.getPosition());
            } else {
                bottomDivider.setVisibility(View.GONE);
                dormName.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Implemented by the owner of the adapter; the position is the one EasyAdapter passes for
         * the row being bound.
         */
        public interface OnDormListCheckedListener {
            void onDormListChecked(int position);
        }
    }
}
