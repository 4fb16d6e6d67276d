package sh.diqi.core.model;

/**
 * Every model listener hears of an overdue token.
 */
public interface IBaseListener {
    void onTokenOverdue();
}
