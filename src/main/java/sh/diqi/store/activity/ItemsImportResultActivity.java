/*
 * Hosts the import result fragment and hands it the result object from the starting intent.
 */
package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.core.model.entity.delivery.ItemsImportResult;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.order.ItemsImportResultFragment;

/**
 * The result of a one-click import.
 */
public class ItemsImportResultActivity extends BaseActivity {

    /**
     * Key for the Serializable ItemsImportResult. A missing extra reaches the fragment as null,
     * and an object of another type fails the cast in onCreate.
     */
    public static final String ARG_IMPORT_RESULT = "arg_import_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItemsImportResult result = (ItemsImportResult) getIntent().getSerializableExtra(ARG_IMPORT_RESULT);
        setFragment(savedInstanceState, ItemsImportResultFragment.newInstance(result));
    }
}
