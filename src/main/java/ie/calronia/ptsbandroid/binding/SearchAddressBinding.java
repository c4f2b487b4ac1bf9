/*
 * Binds the address search layout, exposing its search field, result list, close control and two
 * message views under a LinearLayout root. inflate builds the tree and delegates to bind, which
 * looks up five child ids in order and throws with the name of the first one it cannot find.
 * Several public fields are named after their role rather than their layout id.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;

public final class SearchAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtsbFieldEditView etAddressSearch;

  @NonNull
  public final RecyclerView recyclerViewAddressList;

  @NonNull
  public final PtsbTextView btnClose;

  @NonNull
  public final PtsbTextView tvListErrorMessage;

  @NonNull
  public final PtsbTextView tvListPromptMessage;

  /**
   * Ids map to fields as follows: tv_cancel becomes btnClose, tv_list_many_results_message becomes
   * tvListPromptMessage, and rv_result_address_list becomes recyclerViewAddressList. When
   * renaming, search the layout by these ids.
   */
  private SearchAddressBinding(@NonNull LinearLayout rootView,
      @NonNull PtsbFieldEditView etAddressSearch, @NonNull RecyclerView resultAddressList,
      @NonNull PtsbTextView tvCancel, @NonNull PtsbTextView tvListErrorMessage,
      @NonNull PtsbTextView tvListManyResultsMessage) {
    this.rootView = rootView;
    this.etAddressSearch = etAddressSearch;
    this.recyclerViewAddressList = resultAddressList;
    this.btnClose = tvCancel;
    this.tvListErrorMessage = tvListErrorMessage;
    this.tvListPromptMessage = tvListManyResultsMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null. It only supplies layout parameters here, since attaching is done by the
    // check below.
    View root = inflater.inflate(R.layout.frag_search_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first null. If tv_cancel and tv_list_error_message are both absent, only
    // R.id.tv_cancel reaches the message.
    missingId: {
      id = R.id.et_address_search;
      PtsbFieldEditView etAddressSearch = rootView.findViewById(id);
      if (etAddressSearch == null) {
        break missingId;
      }

      id = R.id.rv_result_address_list;
      RecyclerView resultAddressList = rootView.findViewById(id);
      if (resultAddressList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      PtsbTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_list_error_message;
      PtsbTextView tvListErrorMessage = rootView.findViewById(id);
      if (tvListErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_list_many_results_message;
      PtsbTextView tvListManyResultsMessage = rootView.findViewById(id);
      if (tvListManyResultsMessage == null) {
        break missingId;
      }

      // The cast assumes the root of this layout is a LinearLayout.
      return new SearchAddressBinding((LinearLayout) rootView, etAddressSearch, resultAddressList,
          tvCancel, tvListErrorMessage, tvListManyResultsMessage);
    }
    // id names the failed lookup, which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
