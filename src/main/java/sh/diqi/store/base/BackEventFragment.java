package sh.diqi.store.base;

/**
 * A screen that has its say on back before its activity does.
 */
public abstract class BackEventFragment extends BaseFragment {

    /**
     * @return true when the screen has handled back itself
     */
    public abstract boolean onBackPressed();
}
