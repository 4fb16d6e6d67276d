package sh.diqi.store.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A text field that remembers what was entered in it (mobile numbers, search words) and offers
 * those entries as suggestions while typing. The history is kept in Hawk under the field's id
 * name, so every field with the same id (login_mobile, editText, ...) shares one history, which
 * survives restarts. At most MAX_HISTORY entries are kept, oldest first.
 */
public class HistoryEditText extends AutoCompleteTextView {

    private static final int MAX_HISTORY = 10;

    private ArrayAdapter<String> mAdapter;

    public HistoryEditText(Context context) {
        super(context);
        init();
    }

    public HistoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistoryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThreshold(1);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line,
                new ArrayList<String>());
        setAdapter(mAdapter);
        // View's constructor has already read the id, so the right history loads here.
        refreshSuggestions();
    }

    /**
     * The saved entries, oldest first, newest last.
     */
    public List<String> getHistory() {
        return Hawk.get(getHistoryKey(), new ArrayList<String>());
    }

    /**
     * Saves the current text as the newest entry; an entry already saved moves to the end. Empty
     * text is not saved.
     */
    public void updateHistory() {
        String text = getText() == null ? "" : getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<String> history = getHistory();
        history.remove(text);
        history.add(text);
        while (history.size() > MAX_HISTORY) {
            history.remove(0);
        }
        saveHistory(history);
    }

    public void clearHistory() {
        Hawk.remove(getHistoryKey());
        refreshSuggestions();
    }

    private void saveHistory(List<String> history) {
        Hawk.put(getHistoryKey(), history);
        refreshSuggestions();
    }

    /**
     * Suggestions list the newest entry first.
     */
    private void refreshSuggestions() {
        List<String> suggestions = getHistory();
        Collections.reverse(suggestions);
        mAdapter.clear();
        mAdapter.addAll(suggestions);
        mAdapter.notifyDataSetChanged();
    }

    private String getHistoryKey() {
        int id = getId();
        if (id != NO_ID) {
            try {
                return "kHistory_" + getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return "kHistory_" + id;
            }
        }
        return "kHistory_default";
    }
}
