/*
 * Checks both share outcomes from the personal tab. With store.share unset, sharing reports it was
 * cancelled; set to complete:2, it reports success.
 */
package sh.diqi.store.owner;

import org.junit.After;
import org.junit.Test;

import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;

public class ShareAppTest extends OwnerTest {

    @After
    public void shareNothing() {
        System.clearProperty("store.share");
    }

    @Test
    public void sharingTheAppTellsTheOutcome() {
        MainTabBarActivity main = personalTab(OWNER);
        click(main, R.id.share_container);
        toast("分享已取消");
        System.setProperty("store.share", "complete:2");
        click(main, R.id.share_container);
        toast("分享成功");
    }
}
