package sh.diqi.store.activity;

import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.manager.UserManager;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.login.LoginFragment;
import sh.diqi.store.fragment.login.OnLoginListener;
import sh.diqi.store.fragment.login.PasswordFragment;
import sh.diqi.store.fragment.login.ReVerifyFragment;
import sh.diqi.store.fragment.login.VerifyFragment;

/**
 * Login, registration and password screens. The "page_enum" extra picks the first page; without it
 * the login page opens.
 */
public class LoginActivity extends BaseActivity implements OnLoginListener {

    public static final String ARG_PAGE = "page_enum";

    public enum Page {
        LOGIN,
        VERIFY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Page page = (Page) getIntent().getSerializableExtra(ARG_PAGE);
        String mobile = UserManager.instance().getMobilePhoneNumber();
        if (page == Page.VERIFY) {
            setFragment(savedInstanceState, ReVerifyFragment.newInstance(mobile));
        } else {
            setFragment(savedInstanceState, LoginFragment.newInstance(mobile));
        }
    }

    /**
     * RESULT_OK lets a caller waiting for the login (WebActivity) go on. With nothing behind this
     * screen, the main screen is opened in its place.
     */
    @Override
    public void onLoginSuccessful() {
        setResult(RESULT_OK);
        // Signing out empties the cart in memory only: the signed-in user's stored cart comes back.
        Cart.instance().initCart();
        EventBus.getDefault().post(new Events.EventLoginSuccess());
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainTabBarActivity.class));
        }
        finish();
    }

    /**
     * isPassword true opens the password reset, false the registration.
     */
    @Override
    public void onVerifyClicked(String mobile, boolean isPassword) {
        pushFragment(VerifyFragment.newInstance(mobile, isPassword));
    }

    @Override
    public void onMobileVerified(String mobile, String code) {
        pushFragment(PasswordFragment.newInstance(mobile, code));
    }
}
