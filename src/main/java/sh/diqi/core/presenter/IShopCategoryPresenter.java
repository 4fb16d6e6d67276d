package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.market.Category;

/**
 * Loads a shop's categories, and adds or renames a category by name.
 */
public interface IShopCategoryPresenter {

    /**
     * 获取分类列表
     * @param shopId 商店id
     */
    void getCategories(int shopId);

    /**
     * 增加品类
     * @param categoryName 品类名称
     */
    void addCategory(String categoryName);

    /**
     * 重命名品类
     * @param category      品类
     * @param categoryName  品类名称
     */
    void updateCategory(Category category, String categoryName);
}
