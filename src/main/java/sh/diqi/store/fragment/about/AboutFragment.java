/*
 * Shows an about screen with the nav title, the app version, and a button that starts an update
 * check. initView sets the title and fills the version label, and the click handler hands the
 * check to UpdateManager.
 */
package sh.diqi.store.fragment.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.manager.UpdateManager;
import sh.diqi.store.util.DeviceUtil;

public class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @InjectView(R.id.version) TextView mVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @OnClick(R.id.check_version)
    public void onCheckVersionClicked() {
        // The true argument is passed to checkUpdateInfo on every click from this button.
        new UpdateManager(getActivity()).checkUpdateInfo(true);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mNavTitle.setText("关于");
        String version = DeviceUtil.getVersion(getActivity());
        // An empty or missing version hides the label, keeping its space; otherwise it shows the
        // version with a "v" prefix, such as "v1.2".
        if (!TextUtils.isEmpty(version)) {
            mVersion.setVisibility(View.VISIBLE);
            mVersion.setText("v" + version);
        } else {
            mVersion.setVisibility(View.INVISIBLE);
        }
    }
}
