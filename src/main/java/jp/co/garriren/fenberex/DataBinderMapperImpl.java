/*
 * Turns a layout resource id and an inflated root view into the matching binding object for seven
 * layouts, and maps view tags back to layout ids. getDataBinder first translates the resource id
 * into a small local index through layoutIds. It then checks that the root view's tag is the
 * expected "layout/<name>_0" string before constructing the binding. getLayoutId does the reverse
 * lookup through InnerLayoutIdLookup, and convertBrIdToString names the numeric property ids. All
 * lookup tables are filled once in static blocks when their class is loaded and are only read
 * afterwards.
 */
package jp.co.garriren.fenberex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ya.AccountSettingBinding;
import ya.BasicInfoBinding;
import ya.EmailRegistrationBinding;
import ya.NewSignupBinding;
import ya.OtherBinding;
import ya.LinkageBinding;
import ya.LoginBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices run 1 to 7 and must stay positive, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTSETTING = 1;

  private static final int LAYOUT_ACTIVITYBASICINFO = 2;

  private static final int LAYOUT_ACTIVITYEMAILREGISTRATION = 3;

  private static final int LAYOUT_ACTIVITYNEWSIGNUP = 4;

  private static final int LAYOUT_ACTIVITYOTHER = 5;

  private static final int LAYOUT_FRAGMENTLINKAGE = 6;

  private static final int LAYOUT_FRAGMENTLOGIN = 7;

  /**
   * Keys are resource ids and values are the local indices above; this is the table getDataBinder
   * consults first.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(7);

  static {
    layoutIds.put(R.layout.activity_account_setting, LAYOUT_ACTIVITYACCOUNTSETTING);
    layoutIds.put(R.layout.activity_basic_info, LAYOUT_ACTIVITYBASICINFO);
    layoutIds.put(R.layout.activity_email_registration, LAYOUT_ACTIVITYEMAILREGISTRATION);
    layoutIds.put(R.layout.activity_new_signup, LAYOUT_ACTIVITYNEWSIGNUP);
    layoutIds.put(R.layout.activity_other, LAYOUT_ACTIVITYOTHER);
    layoutIds.put(R.layout.fragment_linkage, LAYOUT_FRAGMENTLINKAGE);
    layoutIds.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id outside the seven registered layouts gives 0 here, so the method skips to
    // return null and this mapper produces no binding.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag identifies which layout variant the view was inflated from, so a known layout with
      // an untagged view is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTSETTING: {
          // Only the "_0" tag is accepted; any other tag on a known layout throws
          // IllegalArgumentException instead of returning null.
          if ("layout/activity_account_setting_0".equals(tag)) {
            return new AccountSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASICINFO: {
          if ("layout/activity_basic_info_0".equals(tag)) {
            return new BasicInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_basic_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMAILREGISTRATION: {
          if ("layout/activity_email_registration_0".equals(tag)) {
            return new EmailRegistrationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSIGNUP: {
          if ("layout/activity_new_signup_0".equals(tag)) {
            return new NewSignupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHER: {
          if ("layout/activity_other_0".equals(tag)) {
            return new OtherBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_other is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLINKAGE: {
          if ("layout/fragment_linkage_0".equals(tag)) {
            return new LinkageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_linkage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For several root views, a null or empty array returns null and an untagged first view throws.
   * None of the seven layouts has a case in this switch, so every other call returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0, the same "not found" value that layoutIds uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in InnerBrLookup, so callers can get null here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, with the base-adapter mapper added before the legacy one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new jp.co.garriren.fenberex.legacy.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index 0 is "_all" and 1 to 3 are property names; the capacity of 4 matches the four entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "dialogVisible");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * Keys are the same tag strings checked in getDataBinder, so this table and layoutIds must list
   * the same seven layouts.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_account_setting_0", R.layout.activity_account_setting);
      sKeys.put("layout/activity_basic_info_0", R.layout.activity_basic_info);
      sKeys.put("layout/activity_email_registration_0", R.layout.activity_email_registration);
      sKeys.put("layout/activity_new_signup_0", R.layout.activity_new_signup);
      sKeys.put("layout/activity_other_0", R.layout.activity_other);
      sKeys.put("layout/fragment_linkage_0", R.layout.fragment_linkage);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
    }
  }
}
