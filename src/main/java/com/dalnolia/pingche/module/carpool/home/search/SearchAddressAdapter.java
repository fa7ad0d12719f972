/*
 * Lists address search results and history entries, highlighting the typed keyword in each name
 * and choosing a district line and icon per entry. setWord stores the keyword that convert passes
 * to rendText on every bind, so new highlights appear only once the list rebinds after the word
 * changes. As a divider provider it returns one window-background drawable with size zero for
 * every position.
 */
package com.dalnolia.pingche.module.carpool.home.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.SearchAddress;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public class SearchAddressAdapter extends BaseRecyclerViewAdapter<SearchAddress>
        implements DrawableDivider.DrawableProvider {

    private final DecimalFormat format = new DecimalFormat("######0");
    private final DecimalFormat formatKM = new DecimalFormat("#.##");
    private String mWord;
    private int mType;
    /**
     * Ignores the matched text and returns a span with no URL and the blue color, so each keyword
     * match is styled in that color.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String urlString) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(),
                    R.color.blue_3391E8, mContext.getTheme()), 0, 0, false);
        }
    };
    private final Drawable mDivider;

    public SearchAddressAdapter(List<SearchAddress> data) {
        super(R.layout.list_item_search_address, data);
        mDivider = ResourcesCompat.getDrawable(App.getInstance().getResources(),
                R.color.window_background, App.getInstance().getTheme());
    }

    public void setSearchType(int type) {
        mType = type;
    }

    /**
     * Null or empty input is stored as "", which rendText treats as no keyword, returning the
     * plain name.
     */
    public void setWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchAddress item) {
        helper.setText(R.id.tv_address_name, rendText(item.name, mWord));
        // System-station entries show their alias under the name; all others show their district.
        if (item.systemStationTag) {//如果label
            helper.setText(R.id.tv_address_district, item.alias);
        } else {
            helper.setText(R.id.tv_address_district, item.district);
        }
        // A positive time marks a history entry, which gets the history icon; zero or negative
        // gets the location icon.
        if (item.time > 0) {//若为history
            helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
        } else {
            helper.setImageResource(R.id.icon, R.drawable.icon_location);
        }
    }

    /**
     * Returns the name unchanged, possibly null, when either argument is empty. Otherwise it wraps
     * the name in a SpannableString and lets SpanUtils apply mSpanCreator's span to each match of
     * the keyword pattern. If styling throws, the exception is printed and the spannable is still
     * returned.
     */
    private CharSequence rendText(String name, String word) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(name))
            return name;
        SpannableString string = new SpannableString(name);
        try {
            // the keyword is matched literally
            Pattern pattern = Pattern.compile(Pattern.quote(word));
            SpanUtils.addStyle(string, pattern, null, mSpanCreator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        // Zero size for every position, alongside the drawable returned above.
        return 0;
    }
}
