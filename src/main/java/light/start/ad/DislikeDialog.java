/*
 * A custom dislike feedback dialog for TTAdSdk ads. The constructor flattens the ad's filter words
 * into one list, and FilterAdapter shows each word as a centred black TextView in the list with id
 * lv_dislike_custom. Tapping a row closes the dialog and hands the chosen word to the
 * FilterSelectListener. getLayoutId and getTTDislikeListViewIds tell the base class which layout
 * and list view to use.
 */
package light.start.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

import light.pasdnoq.start.R;

/**
 * 穿山甲广告反馈 自定义dislike对话框
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    final DislikeInfo dislikeInfo;
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private FilterSelectListener listener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must not be null, because its methods are called right away here.
        this.filterWords = flattenWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Replaces every word that has second options with its options, recursively, and keeps leaf
     * words in order; for example [A, B{B1, B2}, C] becomes [A, B1, B2, C] without B itself, and a
     * null input gives an empty list.
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> destWords = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    destWords.addAll(flattenWords(filterWord.getOptions()));
                } else {
                    destWords.add(filterWord);
                }
            }
        }
        return destWords;
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setCallback(DislikeCallback callback) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, before the listener runs, and it still closes
                // when no listener was set.
                dismiss();
                if (listener != null) {
                    FilterWord filterWord = null;
                    // Any failure while looking up the item is swallowed, so onFilterSelected may
                    // receive null and has to accept it.
                    try {
                        Adapter adapter = parent.getAdapter();
                        filterWord = (FilterWord) adapter.getItem(position);
                    } catch (Throwable throwable) {
                    }
                    listener.onFilterSelected(filterWord);
                }
            }
        });
    }

    public interface FilterSelectListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public interface DislikeCallback {

    }

    class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int pos) {
            return filterWords == null ? null : filterWords.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup group) {
            FilterWord fw = (FilterWord) getItem(pos);
            // A new TextView is built on every call and the recycled view argument is ignored; the
            // padding of 40 is in pixels.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(fw.getName());
            return textView;
        }
    }
}
