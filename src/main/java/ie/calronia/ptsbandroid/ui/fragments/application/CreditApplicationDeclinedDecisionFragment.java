/*
 * Declined-decision screen for credit card and overdraft applications. A boolean argument chooses
 * the database-decision wording, and the overdraft type swaps the body text and the button label.
 * Web links in the body are stored in mUrl and confirmed through the leave-app dialog, and other
 * links go to callSupport. The Done menu item returns to MainActivity, and the button opens the
 * SECCI screen through the host activity.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationDecisionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;

public class CreditApplicationDeclinedDecisionFragment extends CreditApplicationBaseFragment
{
  private static final String ARG_DECLINED_BY_DATABASE = "CreditCardDeclinedDecisionFragment.isDeclinedByDatabase";

  @BindView(R.id.credit_card_declined_decision_body)
  TextView mDeclinedDecisionBody;

  @BindView(R.id.decision_button)
  TextView mDeclinedDecisionButton;

  /**
   * The arguments hold only the decline flag, so the base class finds no type argument and treats
   * the screen as a credit card application.
   */
  public static CreditApplicationDeclinedDecisionFragment newInstance(boolean databaseDecision)
  {
    CreditApplicationDeclinedDecisionFragment fragment = new CreditApplicationDeclinedDecisionFragment();

    // Pass the data to the fragment
    Bundle arguments = new Bundle();
    arguments.putBoolean(ARG_DECLINED_BY_DATABASE, databaseDecision);
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_credit_card_declined_decision, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    // The super call comes first so that getApplicationType reflects the arguments or the restored
    // state before the text is chosen.
    super.onViewCreated(view, savedInstanceState);

    boolean databaseDecision = false;
    if (getArguments() != null)
    {
      databaseDecision = getArguments().getBoolean(ARG_DECLINED_BY_DATABASE);
    }

    String bodyHtml = databaseDecision ? getString(R.string.credit_card_declined_database_decision_body_html) : getString(R.string.credit_card_declined_decision_body_html);
    if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT)
    {
      bodyHtml = databaseDecision ? getString(R.string.overdraft_declined_database_decision_body_html) : getString(R.string.overdraft_declined_decision_body_html);
      mDeclinedDecisionButton.setText(R.string.overdraft_decision_ecci_button);
    }

    mDeclinedDecisionBody.setText(HtmlCompat.fromHtml(bodyHtml, HtmlCompat.FROM_HTML_MODE_LEGACY));
    mDeclinedDecisionBody.setMovementMethod(new LinkClickMovementMethod()
    {
      @Override
      public void onLinkClick(String url)
      {
        if(url != null)
        {
          // Any link that contains "http" anywhere counts as a web link; anything else, such as a
          // tel: link, goes to callSupport.
          if (url.contains("http"))
          {
            mUrl = url;
            showLeavingAppDialog(getPtsbActivity(), url);
          }
          else
          {
            getPtsbActivity().callSupport(url);
          }
        }
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.fragment_credit_card_decision_done, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The item is matched by its title text, not by its id.
    if(TextUtils.equals(item.getTitle(), getString(R.string.done)))
    {
      Intent mainIntent = new Intent(getPtsbActivity(), MainActivity.class);
      // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and finishes the activities above
      // it.
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(mainIntent);

      return true;
    }

    return false;
  }

  @OnClick
  public void onSecciButtonClicked()
  {
		// The host has to be CreditApplicationDecisionActivity or the cast throws; it is null
		// while the fragment is detached.
		CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
		if (activity != null)
		{
			activity.launchSecciScreen();
		}
  }
}
