/*
 * Shows the campus contact options read from CampusManager (QQ, QQ group and phone) and a link to
 * a common-questions page. initView fills in the texts and hides any row whose value is empty,
 * together with that row's spacer. onClicked, wired by the injector, switches on the view id to
 * copy a value to the clipboard, open the dialer or launch WebActivity. Every value is read from
 * CampusManager again at click time and is not cached in the fragment.
 */
package sh.diqi.store.fragment.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.store.R;
import sh.diqi.store.activity.WebActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.ClipBoardUtil;

public class ServiceFeedbackFragment extends BaseFragment
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_servicefeedback;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState)
    {
        super.initView(view, savedInstanceState);
        mNavTitle.setText("服务与反馈");
        ((TextView)view.findViewById(R.id.tv_contact)).setText(CampusManager.instance().getCampusQQ());
        // The container and its spacer are hidden together so that no blank gap remains where the
        // row was; the group text is only set when it will be shown.
        if (TextUtils.isEmpty(CampusManager.instance().getCampusQQGroup()))
        {
            view.findViewById(R.id.groupcontact_container).setVisibility(View.GONE);
            view.findViewById(R.id.space_group).setVisibility(View.GONE);
        }
        else
        {
            ((TextView)view.findViewById(R.id.tv_group_contact)).setText(CampusManager.instance().getCampusQQGroup());
        }
        // The phone row has no text to fill in here; its number is read only when the row is
        // tapped.
        if (TextUtils.isEmpty(CampusManager.instance().getCampusPhone()))
        {
            view.findViewById(R.id.phone_container).setVisibility(View.GONE);
            view.findViewById(R.id.space_phone).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(CampusManager.instance().getCampusQQ()))
        {
            view.findViewById(R.id.contact_container).setVisibility(View.GONE);
            view.findViewById(R.id.space_contact).setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all four rows; an id that no case matches does nothing.
     */
    @OnClick({R.id.contact_container, R.id.phone_container, R.id.groupcontact_container, R.id.common_container})
    void onClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.contact_container:
                // Copies the QQ value to the clipboard instead of opening any other app.
                ClipBoardUtil.setClipText(getActivity(), CampusManager.instance().getCampusQQ());
                break;
            case R.id.groupcontact_container:
                ClipBoardUtil.setClipText(getActivity(), CampusManager.instance().getCampusQQGroup());
                break;
            case R.id.phone_container:
                // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in but
                // does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CampusManager.instance().getCampusPhone()));
                // Starts the dialer in a new task, apart from this app's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.common_container:
                Intent intent1 = new Intent(getActivity(), WebActivity.class);
                // The page address and the title are passed to WebActivity as the extras "web_url"
                // and "web_title".
                String url = "https://store.example/board/qa";
                intent1.putExtra("web_url", url);
                intent1.putExtra("web_title", "常见问题");
                startActivity(intent1);
                break;
        }
    }
}
