/*
 * Connects an UnitActivity to its layout: the constructor looks up each required view by id in
 * source, casts it to the field's type and stores it, and puts a debounced click listener on the
 * start view that calls onViewClick. unbind reverses this by clearing every bound field, dropping
 * the target and removing the listener from the kept start view. The constructor must run after
 * the layout is in place, since each required lookup fails when its view is absent.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

public class UnitActivity_ViewBinding implements Unbinder {
  private UnitActivity target;
  /**
   * Kept apart from target.start so unbind can still detach the listener after the fields are
   * cleared.
   */
  private View startView;

  public UnitActivity_ViewBinding(final UnitActivity target, View source) {
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBarLayout'", QMUITopBarLayout.class);
    // One lookup serves both the start field and the click binding, which is why the description
    // names both.
    View view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onViewClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", ImageView.class);
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs a single
    // conversion.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // tv_danwei is the view UnitActivity uses as the unit picker and compares with the kilometre
    // label.
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.mi = Utils.findRequiredViewAsType(source, R.id.danwei_mi, "field 'mi'", TextView.class);
    target.fenmi = Utils.findRequiredViewAsType(source, R.id.danwei_fenmi, "field 'fenmi'", TextView.class);
    target.limi = Utils.findRequiredViewAsType(source, R.id.danwei_limi, "field 'limi'", TextView.class);
    target.haomi = Utils.findRequiredViewAsType(source, R.id.danwei_haomi, "field 'haomi'", TextView.class);
    target.li = Utils.findRequiredViewAsType(source, R.id.danwei_li, "field 'li'", TextView.class);
    target.zhang = Utils.findRequiredViewAsType(source, R.id.danwei_zhang, "field 'zhang'", TextView.class);
    target.chi = Utils.findRequiredViewAsType(source, R.id.danwei_chi, "field 'chi'", TextView.class);
    target.cun = Utils.findRequiredViewAsType(source, R.id.danwei_cun, "field 'cun'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
    // The danWei fields hold the row labels; their ids end in 1, next to the ids of the value
    // views above.
    target.danWei1 = Utils.findRequiredViewAsType(source, R.id.danwei_mi1, "field 'danWei1'", TextView.class);
    target.danWei2 = Utils.findRequiredViewAsType(source, R.id.danwei_fenmi1, "field 'danWei2'", TextView.class);
    target.danWei3 = Utils.findRequiredViewAsType(source, R.id.danwei_limi1, "field 'danWei3'", TextView.class);
    target.danWei4 = Utils.findRequiredViewAsType(source, R.id.danwei_haomi1, "field 'danWei4'", TextView.class);
    target.danWei5 = Utils.findRequiredViewAsType(source, R.id.danwei_li1, "field 'danWei5'", TextView.class);
    target.danWei6 = Utils.findRequiredViewAsType(source, R.id.danwei_zhang1, "field 'danWei6'", TextView.class);
    target.danWei7 = Utils.findRequiredViewAsType(source, R.id.danwei_chi1, "field 'danWei7'", TextView.class);
    target.danWei8 = Utils.findRequiredViewAsType(source, R.id.danwei_cun1, "field 'danWei8'", TextView.class);
    this.startView = view;
    this.target = target;
  }

  @Override
  public void unbind() {
    target.topBarLayout = null;
    target.start = null;
    target.input = null;
    target.tv_danwei = null;
    target.mi = null;
    target.fenmi = null;
    target.limi = null;
    target.haomi = null;
    target.li = null;
    target.zhang = null;
    target.chi = null;
    target.cun = null;
    target.bannerView = null;
    target.content = null;
    target.danWei1 = null;
    target.danWei2 = null;
    target.danWei3 = null;
    target.danWei4 = null;
    target.danWei5 = null;
    target.danWei6 = null;
    target.danWei7 = null;
    target.danWei8 = null;
    // The listener captured the constructor's target parameter, not this field, so it is removed
    // explicitly below.
    target = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
