/*
 * Manages the shop's product categories: add, rename, delete and drag-to-reorder. Categories
 * passed to newInstance are copied into the static mCategories list. refresh replaces that list
 * from the server after every add, rename, delete or sort. Add, rename and delete go through
 * ShopCategoryPresenter, which reports back through the IShopCategoryView callbacks. The adapter
 * reports edit, delete and drag requests through CategoryAdapter.onCategoryListener. The nav
 * checkbox switches sort mode, and leaving sort mode posts the current order of mCategories to the
 * server.
 */
package sh.diqi.store.fragment.delivery.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.network.CApi;
import sh.diqi.core.presenter.impl.ShopCategoryPresenter;
import sh.diqi.core.ui.view.IShopCategoryView;
import sh.diqi.core.ui.view.ItemTouchHelperCallback;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.viewholder.delivery.CategoryAdapter;

public class CShopCategoryFragment extends BaseFragment implements IShopCategoryView, CategoryAdapter.onCategoryListener {
    @InjectView(R.id.category_recycle)
    RecyclerView mCategoryRecycle;
    @InjectView(R.id.nav_right_button)
    protected CheckBox mRightCheckBox;
    @InjectView(R.id.category_add)
    TextView mAddView;

    private CategoryAdapter mCategoryAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private ShopCategoryPresenter mShopCategoryPresenter;
    /**
     * Public and static, so its contents are shared by every instance and outlive any one
     * fragment. onCreate and refresh clear and refill it in place rather than replacing it, and
     * sortCategory sends ids in this list's order.
     */
    public static List<Category> mCategories = new ArrayList<>();
    public static final String SHOPCATEGORY_FRAGMENT = "ShopCategoryFragment";

    /**
     * The list is cast to Serializable to fit in the Bundle, so a List type that does not
     * implement Serializable throws ClassCastException here.
     */
    public static CShopCategoryFragment newInstance(List<Category> list) {
        CShopCategoryFragment fragment = new CShopCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(SHOPCATEGORY_FRAGMENT, (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategories.clear();
            mCategories.addAll((List<Category>) getArguments().getSerializable(SHOPCATEGORY_FRAGMENT));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @OnClick(R.id.category_add)
    void onCategoryAddClicked() {
        showDialog(null, true);
    }

    /**
     * One dialog serves both add and edit: isAdd picks the title and whether the current name is
     * filled in. category is used only when editing and may be null when adding. The input
     * callback does nothing; the text is read in the positive-button handler instead.
     */
    private void showDialog(final Category category, final boolean isAdd) {
        new MaterialDialog.Builder(getContext())
                .title(isAdd ? "新增分类" : "编辑分类")
                .titleGravity(GravityEnum.CENTER)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入分类名称", isAdd ? null : category.getName(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).negativeText("取消").positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Null or empty text shows the same message and sends no request;
                        // otherwise isAdd decides between adding and renaming.
                        if (dialog.getInputEditText().getText() != null) {
                            String edit = dialog.getInputEditText().getText().toString();
                            if (TextUtils.isEmpty(edit)) {
                                Toast.makeText(getActivity(), "品类名称不可为空",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (isAdd) {
                                    addCategoty(edit);
                                } else {
                                    updateCategory(category, edit);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "品类名称不可为空",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .show();
    }

    private void updateCategory(Category category, String edit) {
        mShopCategoryPresenter.updateCategory(category, edit);
    }

    private void addCategoty(String edit) {
        mShopCategoryPresenter.addCategory(edit);
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        super.initView(parent, savedInstanceState);
        // The presenter and adapter must exist before the callbacks and the drag helper below can
        // be used. ItemTouchHelperCallback wraps the adapter, and startDrag later hands rows to
        // this helper.
        mShopCategoryPresenter = new ShopCategoryPresenter(this);
        mCategoryAdapter = new CategoryAdapter(getContext());
        mCategoryAdapter.setListener(this);
        mCategoryRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCategoryRecycle.setAdapter(mCategoryAdapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mCategoryAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mCategoryRecycle);

        mCategoryAdapter.notifyDataSetChanged();

        mNavTitle.setText("分类列表");

        mRightCheckBox.setVisibility(View.VISIBLE);

        mRightCheckBox.setText("排序");
        // Checking enters sort mode and greys out and disables the add button, so no category can
        // be added while rows are being moved. Unchecking calls sortCategory before the adapter
        // leaves sort mode, so the order held in mCategories is posted first.
        mRightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mCategoryAdapter.startSort(true);
                    Toast.makeText(getContext(), "可长按分类图标,完成拖动排序", Toast.LENGTH_LONG).show();
                    mRightCheckBox.setText("完成");
                    mAddView.setBackgroundColor(getResources().getColor(R.color.color_aaa));
                    mAddView.setEnabled(false);
                    mRightCheckBox.setTextColor(getResources().getColor(R.color.btn_orange_normal));
                } else {
                    sortCategory();
                    mCategoryAdapter.startSort(false);
                    mRightCheckBox.setText("排序");
                    mAddView.setBackgroundColor(getResources().getColor(R.color.btn_orange_normal));
                    mAddView.setEnabled(true);
                    mRightCheckBox.setTextColor(getResources().getColor(R.color.color_999));
                }
            }
        });
    }

    @Override
    public void onAddCategorySuccess() {
        // Add and update results skip all work if the fragment is detached or hidden. The delete
        // callbacks below skip their work only when the fragment is detached.
        if (getActivity() == null || !isVisible()) return;
        // On success the whole list is fetched again through refresh rather than patched locally.
        hideLoading();
        refresh();
        Toast.makeText(getActivity(), "新增成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddCategoryFail(String msg) {
        if (getActivity() == null || !isVisible()) return;
        hideLoading();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onUpdateCategorySuccess() {
        if (getActivity() == null || !isVisible()) return;
        hideLoading();
        refresh();
        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateCategoryFail(String msg) {
        if (getActivity() == null || !isVisible()) return;
        hideLoading();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteCategorySuccess() {
        if (getActivity() == null) return;
        hideLoading();
        refresh();
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteCategoryFail(String msg) {
        if (getActivity() == null) return;
        hideLoading();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the shared list with the server's categories and tells the adapter to redraw. Only
     * the failure path checks getActivity; the success path updates the list and adapter whatever
     * the fragment's state. A token-overdue result does nothing.
     */
    private void refresh() {
        CApi.call("GET", "categories", null, null, new CApi.Callback<List<Map>>() {
            @Override
            public void onSuccess(List<Map> data, String text) {
                mCategories.clear();
                mCategories.addAll(Category.parse(data));
                mCategoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTokenOverdue() {

            }
        });
    }

    /**
     * Sends category ids as integers in list order. For example, objectIds "7" and "3" give the
     * body {"ids": [7, 3]}. An objectId that is not a number makes Integer.valueOf throw
     * NumberFormatException before any request is made.
     */
    private void sortCategory() {
        List<Integer> categories = new ArrayList<>();
        for (Category category : mCategories) {
            categories.add(Integer.valueOf(category.getObjectId()));
        }
        Map<String, Object> body = new HashMap<>();
        body.put("ids", categories);
        CApi.call("POST", "categories/sort", null, body, new CApi.Callback<Map>() {
            @Override
            public void onSuccess(Map data, String text) {
                // Re-fetches so the list shows the order the server stored; the message is skipped
                // if the fragment no longer has a context.
                refresh();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "排序成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String msg) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTokenOverdue() {

            }
        });
    }

    /**
     * Called by the adapter: edit opens the dialog filled with the current name.
     */
    @Override
    public void updateCategory(Category category) {
        showDialog(category, false);
    }

    @Override
    public void deleteCategory(Category category) {
        // Delete goes straight to the presenter, and its result arrives in onDeleteCategorySuccess
        // or onDeleteCategoryFail.
        mShopCategoryPresenter.deleteCategory(category);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        // Forwards the row to the ItemTouchHelper created in initView, so this only works after
        // initView has run.
        mItemTouchHelper.startDrag(holder);
    }
}
