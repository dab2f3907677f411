/*
 * Maps this module's layout resource IDs and view tags to its binding classes, so that an inflated
 * view can be turned into its typed binding object. A layout resource ID first passes through
 * INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a small local number from 1 to 28. getDataBinder
 * then switches on that number, checks the root view's tag against the expected string and
 * constructs the matching binding class over the view. InnerLayoutIdLookup holds the reverse path,
 * from tag string to resource ID, for getLayoutId, and InnerBrLookup names the binding variable
 * IDs for convertBrIdToString. Each lookup table is static and is filled once in a static
 * initializer.
 */
package com.bin.calllogs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.databinding.ActivitySubscriptionsBindingImpl;
import com.bin.calllogs.databinding.AddNotesTagsActivityBindingImpl;
import com.bin.calllogs.databinding.BackupTab4BindingImpl;
import com.bin.calllogs.databinding.DashBoardActivityBindingImpl;
import com.bin.calllogs.databinding.EmptyLayoutBindingImpl;
import com.bin.calllogs.databinding.FragAddNotesBindingImpl;
import com.bin.calllogs.databinding.FragBackupLocalBindingImpl;
import com.bin.calllogs.databinding.FragCallAnalyticsBindingImpl;
import com.bin.calllogs.databinding.FragCallHistoryCommonBindingImpl;
import com.bin.calllogs.databinding.FragCallHomeBindingImpl;
import com.bin.calllogs.databinding.FragContactCallsBindingImpl;
import com.bin.calllogs.databinding.FragGdriveBackupBindingImpl;
import com.bin.calllogs.databinding.FragGdriveSettingsBindingImpl;
import com.bin.calllogs.databinding.FragHomeBindingImpl;
import com.bin.calllogs.databinding.FragLongestCallBindingImpl;
import com.bin.calllogs.databinding.FragMoreBindingImpl;
import com.bin.calllogs.databinding.FragMultiDeviceSettingsBindingImpl;
import com.bin.calllogs.databinding.FragSettBindingImpl;
import com.bin.calllogs.databinding.FragSettingsAddnotesBindingImpl;
import com.bin.calllogs.databinding.FragStaticsBindingImpl;
import com.bin.calllogs.databinding.FragTop10CallsLayoutBindingImpl;
import com.bin.calllogs.databinding.FragTopCallerBindingImpl;
import com.bin.calllogs.databinding.FragmentBottomSheetBindingImpl;
import com.bin.calllogs.databinding.OneUsersDetailsActivityBindingImpl;
import com.bin.calllogs.databinding.PermissionActivityBindingImpl;
import com.bin.calllogs.databinding.Toolbar3BindingImpl;
import com.bin.calllogs.databinding.ToolbarWithBackOnlyBindingImpl;
import com.bin.calllogs.databinding.ToolbarWithHomebackBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper and answers only for the 28 layouts listed below; for anything else its
 * methods return null or 0 instead of throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 28, one per layout, and serve as the switch keys in
   * getDataBinder; 0 is deliberately unused because INTERNAL_LAYOUT_ID_LOOKUP returns 0 for a
   * missing key, so a new layout must take the next free positive number.
   */
  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONS = 1;

  private static final int LAYOUT_ADDNOTESTAGSACTIVITY = 2;

  private static final int LAYOUT_BACKUPTAB4 = 3;

  private static final int LAYOUT_DASHBOARDACTIVITY = 4;

  private static final int LAYOUT_EMPTYLAYOUT = 5;

  private static final int LAYOUT_FRAGADDNOTES = 6;

  private static final int LAYOUT_FRAGBACKUPLOCAL = 7;

  private static final int LAYOUT_FRAGCALLANALYTICS = 8;

  private static final int LAYOUT_FRAGCALLHISTORYCOMMON = 9;

  private static final int LAYOUT_FRAGCALLHOME = 10;

  private static final int LAYOUT_FRAGCONTACTCALLS = 11;

  private static final int LAYOUT_FRAGGDRIVEBACKUP = 12;

  private static final int LAYOUT_FRAGGDRIVESETTINGS = 13;

  private static final int LAYOUT_FRAGHOME = 14;

  private static final int LAYOUT_FRAGLONGESTCALL = 15;

  private static final int LAYOUT_FRAGMORE = 16;

  private static final int LAYOUT_FRAGMULTIDEVICESETTINGS = 17;

  private static final int LAYOUT_FRAGSETT = 18;

  private static final int LAYOUT_FRAGSETTINGSADDNOTES = 19;

  private static final int LAYOUT_FRAGSTATICS = 20;

  private static final int LAYOUT_FRAGTOP10CALLSLAYOUT = 21;

  private static final int LAYOUT_FRAGTOPCALLER = 22;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEET = 23;

  private static final int LAYOUT_ONEUSERSDETAILSACTIVITY = 24;

  private static final int LAYOUT_PERMISSIONACTIVITY = 25;

  private static final int LAYOUT_TOOLBAR3 = 26;

  private static final int LAYOUT_TOOLBARWITHBACKONLY = 27;

  private static final int LAYOUT_TOOLBARWITHHOMEBACK = 28;

  /**
   * Keyed by R.layout resource IDs, which are large and scattered, so a SparseIntArray gives an
   * int-to-int map without boxing; the initial capacity of 28 matches the number of entries put in
   * the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each layout that gets a binding needs an entry here, a matching case in getDataBinder and a
    // tag entry in InnerLayoutIdLookup; without the entry here getDataBinder returns null for that
    // layout, and without the tag entry getLayoutId returns 0 for its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscriptions, LAYOUT_ACTIVITYSUBSCRIPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_notes_tags_activity, LAYOUT_ADDNOTESTAGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_tab4, LAYOUT_BACKUPTAB4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dash_board_activity, LAYOUT_DASHBOARDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_layout, LAYOUT_EMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_add_notes, LAYOUT_FRAGADDNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_backup_local, LAYOUT_FRAGBACKUPLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_call_analytics, LAYOUT_FRAGCALLANALYTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_call_history_common, LAYOUT_FRAGCALLHISTORYCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_call_home, LAYOUT_FRAGCALLHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_contact_calls, LAYOUT_FRAGCONTACTCALLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_gdrive_backup, LAYOUT_FRAGGDRIVEBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_gdrive_settings, LAYOUT_FRAGGDRIVESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_home, LAYOUT_FRAGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_longest_call, LAYOUT_FRAGLONGESTCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_more, LAYOUT_FRAGMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_multi_device_settings, LAYOUT_FRAGMULTIDEVICESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_sett, LAYOUT_FRAGSETT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_settings_addnotes, LAYOUT_FRAGSETTINGSADDNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_statics, LAYOUT_FRAGSTATICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_top10_calls_layout, LAYOUT_FRAGTOP10CALLSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_top_caller, LAYOUT_FRAGTOPCALLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_sheet, LAYOUT_FRAGMENTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.one_users_details_activity, LAYOUT_ONEUSERSDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_activity, LAYOUT_PERMISSIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar3, LAYOUT_TOOLBAR3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_with_back_only, LAYOUT_TOOLBARWITHBACKONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_with_homeback, LAYOUT_TOOLBARWITHHOMEBACK);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a fresh list on each call, sized for its single element, the base-adapters mapper
    // from the data binding library, which is this mapper's only declared dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so a resource ID that is not one of this
    // module's layouts gives 0, skips the whole block and ends at the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here; a known layout whose root
      // view has no tag is an error, not a case to pass over.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so control falls out of the switch only
      // if a local number has no case; keep each constant, lookup entry and case in step.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSUBSCRIPTIONS: {
          // Tag strings follow the pattern "layout/<layout name>_0". A view whose tag names
          // another layout, such as "layout/frag_more_0" passed with R.layout.frag_home, is
          // rejected here rather than bound to the wrong class; equals on the literal also returns
          // false for a tag that is not a String.
          if ("layout/activity_subscriptions_0".equals(tag)) {
            return new ActivitySubscriptionsBindingImpl(component, view);
          }
          // The message joins the received tag by string concatenation, so a tag of any type shows
          // through its toString form.
          throw new IllegalArgumentException("The tag for activity_subscriptions is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDNOTESTAGSACTIVITY: {
          if ("layout/add_notes_tags_activity_0".equals(tag)) {
            return new AddNotesTagsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_notes_tags_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKUPTAB4: {
          if ("layout/backup_tab4_0".equals(tag)) {
            return new BackupTab4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backup_tab4 is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDACTIVITY: {
          if ("layout/dash_board_activity_0".equals(tag)) {
            return new DashBoardActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dash_board_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYLAYOUT: {
          if ("layout/empty_layout_0".equals(tag)) {
            return new EmptyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGADDNOTES: {
          if ("layout/frag_add_notes_0".equals(tag)) {
            return new FragAddNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_add_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGBACKUPLOCAL: {
          if ("layout/frag_backup_local_0".equals(tag)) {
            return new FragBackupLocalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_backup_local is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCALLANALYTICS: {
          if ("layout/frag_call_analytics_0".equals(tag)) {
            return new FragCallAnalyticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_call_analytics is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCALLHISTORYCOMMON: {
          if ("layout/frag_call_history_common_0".equals(tag)) {
            return new FragCallHistoryCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_call_history_common is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCALLHOME: {
          if ("layout/frag_call_home_0".equals(tag)) {
            return new FragCallHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_call_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCONTACTCALLS: {
          if ("layout/frag_contact_calls_0".equals(tag)) {
            return new FragContactCallsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_contact_calls is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGGDRIVEBACKUP: {
          if ("layout/frag_gdrive_backup_0".equals(tag)) {
            return new FragGdriveBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_gdrive_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGGDRIVESETTINGS: {
          if ("layout/frag_gdrive_settings_0".equals(tag)) {
            return new FragGdriveSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_gdrive_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHOME: {
          if ("layout/frag_home_0".equals(tag)) {
            return new FragHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGLONGESTCALL: {
          if ("layout/frag_longest_call_0".equals(tag)) {
            return new FragLongestCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_longest_call is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMORE: {
          if ("layout/frag_more_0".equals(tag)) {
            return new FragMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMULTIDEVICESETTINGS: {
          if ("layout/frag_multi_device_settings_0".equals(tag)) {
            return new FragMultiDeviceSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_multi_device_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSETT: {
          if ("layout/frag_sett_0".equals(tag)) {
            return new FragSettBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_sett is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSETTINGSADDNOTES: {
          if ("layout/frag_settings_addnotes_0".equals(tag)) {
            return new FragSettingsAddnotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_settings_addnotes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSTATICS: {
          if ("layout/frag_statics_0".equals(tag)) {
            return new FragStaticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_statics is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGTOP10CALLSLAYOUT: {
          if ("layout/frag_top10_calls_layout_0".equals(tag)) {
            return new FragTop10CallsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_top10_calls_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGTOPCALLER: {
          if ("layout/frag_top_caller_0".equals(tag)) {
            return new FragTopCallerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_top_caller is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEET: {
          if ("layout/fragment_bottom_sheet_0".equals(tag)) {
            return new FragmentBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_ONEUSERSDETAILSACTIVITY: {
          if ("layout/one_users_details_activity_0".equals(tag)) {
            return new OneUsersDetailsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for one_users_details_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONACTIVITY: {
          if ("layout/permission_activity_0".equals(tag)) {
            return new PermissionActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR3: {
          if ("layout/toolbar3_0".equals(tag)) {
            return new Toolbar3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar3 is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARWITHBACKONLY: {
          if ("layout/toolbar_with_back_only_0".equals(tag)) {
            return new ToolbarWithBackOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_with_back_only is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARWITHHOMEBACK: {
          if ("layout/toolbar_with_homeback_0".equals(tag)) {
            return new ToolbarWithHomebackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_with_homeback is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not one of the 28 layouts in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // In this class InnerLayoutIdLookup is reached only through this line, so its map is built the
    // first time a tag is resolved rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing the null returned for a missing key
    // would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read, which would otherwise throw a
    // NullPointerException or an ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Public static map from tag string to R.layout ID, read by getLayoutId; its 28 keys are the
   * same strings getDataBinder compares against, so the two must be edited together.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 28 matches the number of entries put below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      sKeys.put("layout/activity_subscriptions_0", com.bin.calllogs.R.layout.activity_subscriptions);
      sKeys.put("layout/add_notes_tags_activity_0", com.bin.calllogs.R.layout.add_notes_tags_activity);
      sKeys.put("layout/backup_tab4_0", com.bin.calllogs.R.layout.backup_tab4);
      sKeys.put("layout/dash_board_activity_0", com.bin.calllogs.R.layout.dash_board_activity);
      sKeys.put("layout/empty_layout_0", com.bin.calllogs.R.layout.empty_layout);
      sKeys.put("layout/frag_add_notes_0", com.bin.calllogs.R.layout.frag_add_notes);
      sKeys.put("layout/frag_backup_local_0", com.bin.calllogs.R.layout.frag_backup_local);
      sKeys.put("layout/frag_call_analytics_0", com.bin.calllogs.R.layout.frag_call_analytics);
      sKeys.put("layout/frag_call_history_common_0", com.bin.calllogs.R.layout.frag_call_history_common);
      sKeys.put("layout/frag_call_home_0", com.bin.calllogs.R.layout.frag_call_home);
      sKeys.put("layout/frag_contact_calls_0", com.bin.calllogs.R.layout.frag_contact_calls);
      sKeys.put("layout/frag_gdrive_backup_0", com.bin.calllogs.R.layout.frag_gdrive_backup);
      sKeys.put("layout/frag_gdrive_settings_0", com.bin.calllogs.R.layout.frag_gdrive_settings);
      sKeys.put("layout/frag_home_0", com.bin.calllogs.R.layout.frag_home);
      sKeys.put("layout/frag_longest_call_0", com.bin.calllogs.R.layout.frag_longest_call);
      sKeys.put("layout/frag_more_0", com.bin.calllogs.R.layout.frag_more);
      sKeys.put("layout/frag_multi_device_settings_0", com.bin.calllogs.R.layout.frag_multi_device_settings);
      sKeys.put("layout/frag_sett_0", com.bin.calllogs.R.layout.frag_sett);
      sKeys.put("layout/frag_settings_addnotes_0", com.bin.calllogs.R.layout.frag_settings_addnotes);
      sKeys.put("layout/frag_statics_0", com.bin.calllogs.R.layout.frag_statics);
      sKeys.put("layout/frag_top10_calls_layout_0", com.bin.calllogs.R.layout.frag_top10_calls_layout);
      sKeys.put("layout/frag_top_caller_0", com.bin.calllogs.R.layout.frag_top_caller);
      sKeys.put("layout/fragment_bottom_sheet_0", com.bin.calllogs.R.layout.fragment_bottom_sheet);
      sKeys.put("layout/one_users_details_activity_0", com.bin.calllogs.R.layout.one_users_details_activity);
      sKeys.put("layout/permission_activity_0", com.bin.calllogs.R.layout.permission_activity);
      sKeys.put("layout/toolbar3_0", com.bin.calllogs.R.layout.toolbar3);
      sKeys.put("layout/toolbar_with_back_only_0", com.bin.calllogs.R.layout.toolbar_with_back_only);
      sKeys.put("layout/toolbar_with_homeback_0", com.bin.calllogs.R.layout.toolbar_with_homeback);
    }

    /**
     * A private constructor keeps the class from being instantiated outside this file, since it
     * only carries the static map.
     */
    private InnerLayoutIdLookup() {
    }
  }

  /**
   * Holds the table of binding variable names read by convertBrIdToString; like
   * InnerLayoutIdLookup it is reached only through that method, so it is filled on first use.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 1 matches its single entry.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Key 0 is the only variable ID this table knows; every other ID resolves to null.
      sKeys.put(0, "_all");
    }

    /**
     * A private constructor keeps the class from being instantiated outside this file; only its
     * static table is used.
     */
    private InnerBrLookup() {
    }
  }
}
