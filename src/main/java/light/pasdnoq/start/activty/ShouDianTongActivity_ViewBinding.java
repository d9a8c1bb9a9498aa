/*
 * Fills three fields of a ShouDianTongActivity with views found by id in the source view, each
 * cast to its field type, and empties them again in unbind.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

public class ShouDianTongActivity_ViewBinding implements Unbinder {
  private ShouDianTongActivity target;

  public ShouDianTongActivity_ViewBinding(ShouDianTongActivity target, View source) {
    // Field names differ from the ids: the topbar view lands in topbar3 and the common view in v3.
    target.topbar3 = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar3'", QMUITopBarLayout.class);
    target.v3 = Utils.findRequiredViewAsType(source, R.id.common, "field 'v3'", ImageView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    this.target = target;
  }

  @Override
  public void unbind() {
    target.topbar3 = null;
    target.v3 = null;
    target.bannerView = null;
    target = null;
  }
}
