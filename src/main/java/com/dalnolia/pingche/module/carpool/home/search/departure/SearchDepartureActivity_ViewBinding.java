/*
 * Binds SearchDepartureActivity's view fields to the views of its layout by resource id and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * Each lookup is required, so a missing id or a view of the wrong type fails with an error naming
 * the field.
 */
package com.dalnolia.pingche.module.carpool.home.search.departure;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class SearchDepartureActivity_ViewBinding implements Unbinder {
  private SearchDepartureActivity target;

  public SearchDepartureActivity_ViewBinding(SearchDepartureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDepartureActivity_ViewBinding(SearchDepartureActivity target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mCityNameView = Utils.findRequiredViewAsType(source, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchDepartureActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mMainLayout = null;
    target.mIvBack = null;
    target.mCityNameView = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
  }
}
