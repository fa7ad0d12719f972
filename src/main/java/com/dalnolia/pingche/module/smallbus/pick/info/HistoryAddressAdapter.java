/*
 * Binds search-address rows for a RecyclerView, showing each name with matches of the current
 * keyword coloured red, plus a secondary line and an icon chosen by the entry's kind.
 */
package com.dalnolia.pingche.module.smallbus.pick.info;

import android.text.SpannableString;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.SearchAddress;

import java.util.List;
import java.util.regex.Pattern;

public class HistoryAddressAdapter extends BaseRecyclerViewAdapter<SearchAddress> {
    private String keyword;

    public HistoryAddressAdapter(List<SearchAddress> data) {
        super(R.layout.list_item_search_address, data);
    }

    /**
     * Only stores the keyword, which convert reads at bind time, so rows already on screen keep
     * their old highlighting until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAddress item) {
        helper.setText(R.id.tv_address_name, rendText(item.name, keyword));
        if (item.systemStationTag) {
            helper.setText(R.id.tv_address_district, item.alias);
        } else {
            helper.setText(R.id.tv_address_district, item.district);
        }

        // History entries (time > 0) get the history icon even when they are also system stations;
        // the station flag is checked only after that.
        if (item.time > 0) {
            helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
        } else if (item.systemStationTag) {
            helper.setImageResource(R.id.icon, R.drawable.ic_big_station_grey);
        } else {
            helper.setImageResource(R.id.icon, R.drawable.icon_location);
        }
    }

    /**
     * An empty keyword or text returns the text unchanged. Otherwise the keyword is compiled as a
     * regular expression, so a keyword such as "(" throws PatternSyntaxException, which is caught
     * and leaves the SpannableString unstyled.
     */
    private CharSequence rendText(String text, String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString ss = new SpannableString(text);
        try {
            SpanUtils.addStyle(ss, Pattern.compile(keyword), null, mSpanCreator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            // The url argument is ignored; every match gets a span with a null url and the red
            // colour resolved against the context's theme.
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.red_FF502E, mContext.getTheme()), 0, 0, false);
        }
    };
}
