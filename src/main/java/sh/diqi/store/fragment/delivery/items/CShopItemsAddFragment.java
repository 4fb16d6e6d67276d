/*
 * Form screen that creates a new shop item or, when built from an existing CItem, edits it. The
 * user fills text fields, picks a category fetched through ShopGoodsAddPresenter, and adds photos
 * through an image picker into mPhotoList, whose first entry is a placeholder. Submitting
 * validates the fields and uploads the photos through UploadImageManager with this fragment as
 * listener. Only onUploadComplete builds an ItemInfo and asks the presenter to create or update
 * the item. The presenter's success callbacks then close the screen.
 */
package sh.diqi.store.fragment.delivery.items;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.core.model.entity.delivery.Photo;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.market.ItemInfo;
import sh.diqi.core.presenter.impl.ShopGoodsAddPresenter;
import sh.diqi.core.ui.view.IShopGoodsAddView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.manager.UploadImageManager;
import sh.diqi.store.util.FormatUtil;

import uk.co.ribot.easyadapter.EasyRecyclerAdapter;
import uk.co.ribot.easyadapter.PositionInfo;

public class CShopItemsAddFragment extends BaseFragment implements IShopGoodsAddView, UploadImageManager.OnUploadPhotoListener {


    @InjectView(R.id.photo)
    RecyclerView mPhotoView;

    @InjectView(R.id.edit_title)
    EditText mNameEdt;

    @InjectView(R.id.edit_price)
    EditText mPriceEdt;

    @InjectView(R.id.edit_discount)
    EditText mDiscountEdt;

    @InjectView(R.id.edit_stock)
    EditText mStockEdt;

    @InjectView(R.id.edit_category)
    TextView mCategoryEdt;

    @InjectView(R.id.edit_detail)
    EditText mDetailEdt;

    @InjectView(R.id.edit_limit_number)
    EditText mLimitNumberEdt;

    @InjectView(R.id.edit_brand)
    EditText mBrand;

    @InjectView(R.id.edit_spec)
    EditText mSpec;

    @InjectView(R.id.edit_shelf)
    EditText mShelf;

    /**
     * Photos shown in the strip: index 0 is the picker placeholder, followed by existing remote
     * images and newly picked local files.
     */
    List<Photo> mPhotoList = new ArrayList<>();

    /**
     * Rebuilt on each uploadData call from the non-empty remotePath values in mPhotoList.
     */
    List<String> mPhotoUrls = new ArrayList<>();

    private static final int REQ_PICK = 1;
    /**
     * Cap on real photos; the placeholder is not counted against it.
     */
    private static final int MAX_PICK_IMAGE_SIZE = 5;

    EasyRecyclerAdapter<Photo> mPhotoAdapter;

    PhotoViewHolder.PhotoListener mPhotoListener = new PhotoViewHolder.PhotoListener() {

        @Override
        public void onPhotoClicked(Photo photo, final PositionInfo positionInfo) {
            if (photo.localPath == null && photo.remotePath == null) {
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                // The room left adds back the placeholder. With the placeholder and two photos the
                // size is 3, so 5 - 3 + 1 = 3 more may be picked, bringing the real photos to 5.
                intent.putExtra("max_select_count", (MAX_PICK_IMAGE_SIZE - mPhotoList.size()) + 1);
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQ_PICK);
            } else {
                new MaterialDialog.Builder(getActivity())
                        .content("移除图片?")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mPhotoList.remove(positionInfo.getPosition());
                                mPhotoAdapter.notifyDataSetChanged();
                            }
                        })
                        .build().show();
            }
        }
    };

    private ProgressDialog mProgressDialog;
    private ShopGoodsAddPresenter mShopGoodsAddPresenter;
    private Category mCurrentCategory;
    private UploadManager mUploadManager;

    /**
     * Shared click handler for the category field and the submit button, told apart by view id.
     */
    @OnClick({R.id.edit_category, R.id.tv_submit})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.edit_category:
                getCategory();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void getCategory() {
        // The result comes back through getCategorySuccess or getCategoryFail.
        mShopGoodsAddPresenter.getCategory();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. Only when
     * all checks pass does it start the photo upload, whose completion callback saves the item.
     */
    private void submit() {
        if (TextUtils.isEmpty(mNameEdt.getText().toString())) {
            Toast.makeText(getActivity(), "请填写名称", Toast.LENGTH_SHORT).show();
            return;
        }

        String priceText = mPriceEdt.getText().toString().trim();
        if (FormatUtil.isInvalidAmount(priceText)) {
            Toast.makeText(getActivity(), "请填写有效价格", Toast.LENGTH_SHORT).show();
            return;
        }

        String discountText = mDiscountEdt.getText().toString().trim();
        if (FormatUtil.isInvalidAmount(discountText)) {
            Toast.makeText(getActivity(), "请填写有效折扣价", Toast.LENGTH_SHORT).show();
            return;
        }

        String stockText = mStockEdt.getText().toString().trim();
        // Stock must be a non-negative integer, and an empty field is rejected before parsing.
        if (TextUtils.isEmpty(stockText) || (Integer.parseInt(stockText) < 0)) {
            Toast.makeText(getActivity(), "请填写有效库存", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mShelf.getText())) {
            Toast.makeText(getContext(), "请填写商品保质期", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mBrand.getText())) {
            Toast.makeText(getContext(), "请填写商品品牌", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mSpec.getText())) {
            Toast.makeText(getContext(), "请填写商品规格", Toast.LENGTH_SHORT).show();
            return;
        }

        String limitText = mLimitNumberEdt.getText().toString().trim();
        // The purchase limit follows the same non-negative integer rule as stock.
        if (TextUtils.isEmpty(limitText) || (Integer.parseInt(limitText) < 0)) {
            Toast.makeText(getContext(), "请填写有效限购数量", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mCurrentCategory == null) {
            Toast.makeText(getActivity(), "请选择分类信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // The placeholder makes the size at least 1, so a size of 1 means no real photo has been
        // added.
        if (mPhotoList.size() <= 1) {
            Toast.makeText(getActivity(), "请添加照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // This only starts the upload; the item is saved later from onUploadComplete through
        // uploadData.
        UploadImageManager.upload(getActivity(), this, mPhotoList, mUploadManager);
    }

    /**
     * Builds the ItemInfo from the form after the upload, parsing prices as doubles and stock as
     * an integer. Photos without a remotePath, such as the placeholder, are left out of the URL
     * list.
     */
    private void uploadData() {
        mPhotoUrls.clear();
        for (Photo photo : mPhotoList) {
            if (!TextUtils.isEmpty(photo.remotePath))
                mPhotoUrls.add(photo.remotePath);
        }

        ItemInfo itemInfo = new ItemInfo(mNameEdt.getText().toString(),
                mPhotoUrls,
                Double.valueOf(mPriceEdt.getText().toString()),
                Double.valueOf(mDiscountEdt.getText().toString()),
                Integer.valueOf(mStockEdt.getText().toString().trim()),
                mDetailEdt.getText().toString(),
                mCurrentCategory,
                mShelf.getText().toString(),
                mBrand.getText().toString(),
                mSpec.getText().toString());
        if (!TextUtils.isEmpty(mLimitNumberEdt.getText())) {
            itemInfo.setLimit(Integer.valueOf(mLimitNumberEdt.getText().toString().trim()));
        }

        // An item passed in at creation makes this an update of that object id; otherwise a new
        // item is created.
        if (mCItem != null) {
            itemInfo.setId(mCItem.getObjectId());
            mShopGoodsAddPresenter.updateItem(itemInfo);
        } else {
            mShopGoodsAddPresenter.createItem(itemInfo);
        }
    }

    /**
     * True between onDestroyView and the next onCreateView, and the upload callbacks check it to
     * avoid touching a destroyed view.
     */
    private boolean isViewDestroy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isViewDestroy = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        isViewDestroy = true;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_goodsadd;
    }


    private static final String ARG_CITEM = "arg_citem";

    private CItem mCItem;

    /**
     * A null item leaves the fragment without arguments, so onCreate finds no CItem and the screen
     * works in create mode.
     */
    public static CShopItemsAddFragment newInstance(CItem item) {
        CShopItemsAddFragment fragment = new CShopItemsAddFragment();
        if (item != null) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_CITEM, item);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private OnGoodsEditListener mGoodsEditListener;

    /**
     * Only a successful update is reported to this listener, while a creation posts an EventBus
     * event instead.
     */
    public void setGoodsEditListener(OnGoodsEditListener listener) {
        this.mGoodsEditListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the item to edit from the arguments set by newInstance.
        if (getArguments() != null) {
            mCItem = (CItem) getArguments().getSerializable(ARG_CITEM);
        }
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);

        // The presenter reports back through this fragment's IShopGoodsAddView methods.
        mShopGoodsAddPresenter = new ShopGoodsAddPresenter(this);

        if (mCItem != null) {
            mNavTitle.setText("编辑商品");
        } else {
            mNavTitle.setText("新建商品");
        }

        initPhotoList();

        // Prefills the form from the edited item.
        if (mCItem != null) {
            mNameEdt.setText(mCItem.getName());
            mPriceEdt.setText(FormatUtil.parseMoney(mCItem.getPrice()));
            mDiscountEdt.setText(FormatUtil.parseMoney(mCItem.getDiscount()));
            // Numbers become text by appending an empty string, while money values go through
            // FormatUtil.parseMoney.
            mStockEdt.setText(mCItem.getStock() + "");
            // Setting mCurrentCategory here lets an edited item pass the category check in submit
            // without choosing a category again.
            mCurrentCategory = mCItem.getCategory();
            mCategoryEdt.setText(mCurrentCategory.getName());
            mDetailEdt.setText(mCItem.getDesc());
            mLimitNumberEdt.setText(mCItem.getLimit() + "");

            mShelf.setText(mCItem.getShelf());
            mBrand.setText(mCItem.getBrand());
            mSpec.setText(mCItem.getSpec());
        }

        // The store.upload setting (a system property) points the form upload at another host.
        String upload = System.getProperty("store.upload");
        // Without the property the default UploadManager is used; with it, the manager gets a Zone
        // built from the same address for both service slots.
        mUploadManager = upload == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new Zone(new ServiceAddress(upload), new ServiceAddress(upload))).build());
    }

    private void initPhotoList() {
        // Clearing first keeps the list from growing if the view is built again while the fragment
        // survives.
        mPhotoList.clear();
        // The first entry is an empty placeholder that opens the image picker
        mPhotoList.add(new Photo(null, null));

        if (mCItem != null) {
            for (String url : mCItem.getImageList()) {
                // Existing images carry only a remote path, so they count as real photos and are
                // never taken for the placeholder.
                mPhotoList.add(new Photo(null, url));
            }
        }

        mPhotoAdapter = new EasyRecyclerAdapter<>(getActivity(), PhotoViewHolder.class, mPhotoList, mPhotoListener);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts 5dp to pixels on each call. At a density of 2.0 that gives 10px on each
                // side, so 20px between neighbouring photos.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                outRect.set(px, 0, px, 0);
            }
        };
        mPhotoView.addItemDecoration(decoration);
        mPhotoView.setLayoutManager(llm);
        mPhotoView.setItemAnimator(new DefaultItemAnimator());
        mPhotoView.setAdapter(mPhotoAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQ_PICK) {
                // Picked files are appended after the existing photos with only a local path,
                // which leaves the placeholder at index 0.
                List<String> pickedList = data.getStringArrayListExtra("select_result");
                for (String s : pickedList) {
                    mPhotoList.add(new Photo(s, null));
                }
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBeginUpload() {
        // The dialog is not cancelable, so it stays until a failure or completion callback
        // dismisses it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "正在上传", false, false);
    }

    @Override
    public boolean onGetTokenSuccess() {
        if (getActivity() == null || isViewDestroy) {
            return false;
        }
        return true;
    }

    @Override
    public void onGetTokenFail(String msg) {
        if (getActivity() == null || isViewDestroy) {
            return;
        }
        // Closes the progress dialog from onBeginUpload before showing the error.
        mProgressDialog.dismiss();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadComplete() {
        // The upload callbacks check isViewDestroy like the token callbacks, so results arriving
        // while the fragment is hidden still dismiss the dialog and save the item.
        if (getActivity() == null || isViewDestroy) {
            return;
        }
        // Dismissing before uploadData closes the dialog while the presenter saves the item.
        mProgressDialog.dismiss();
        uploadData();
    }

    @Override
    public void onUploadError(String msg) {
        if (getActivity() == null || isViewDestroy) {
            return;
        }
        mProgressDialog.dismiss();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadFail() {
        if (getActivity() == null || isViewDestroy) {
            return;
        }
        mProgressDialog.dismiss();
        Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getCategorySuccess(final List<Category> categoryList) {
        // The presenter callbacks check isVisible rather than isViewDestroy, so results that
        // arrive while the fragment is hidden are dropped.
        if (getActivity() == null || !isVisible()) {
            return;
        }

        new MaterialDialog.Builder(getActivity())
                .title("请选择分类")
                .items(categoryList)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which indexes categoryList directly, because the dialog lists the same
                        // items in the same order.
                        mCurrentCategory = categoryList.get(which);
                        mCategoryEdt.setText(text);
                    }
                }).negativeText("取消").show();
    }

    @Override
    public void getCategoryFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateItemSuccess() {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        // Posts EventRefreshItems on the default EventBus before the fragment is popped.
        EventBus.getDefault().post(new Events.EventRefreshItems());
        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
        popFragment();
    }

    @Override
    public void onCreateItemFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateItemSuccess(ItemInfo info) {
        if (getActivity() == null || !isVisible()) {
            return;
        }

        // The optional listener receives the updated ItemInfo before the screen closes.
        if (mGoodsEditListener != null) {
            mGoodsEditListener.onGoodsUpdateSuccess(info);
        }

        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
        popFragment();
    }

    @Override
    public void onUpdateItemFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
