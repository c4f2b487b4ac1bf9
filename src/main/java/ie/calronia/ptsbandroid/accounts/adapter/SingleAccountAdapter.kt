/*
 * Shows accounts with a name, masked number, available and current balance and a radio button, and
 * allows one selected account id at a time, read through selectedIdById. Tapping a row or checking
 * its radio button stores that id in selectedId, reports it through onAccept, then redraws all
 * rows. Each bind checks the radio button only where the row's id equals selectedId, which clears
 * the previous choice. setAccounts swaps the list and redraws.
 */
package ie.calronia.ptsbandroid.accounts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nearform.ptsb.business24.R

import ie.calronia.api.models.general.app2app.Account

class SingleAccountAdapter(context: Context) :
    RecyclerView.Adapter<SingleAccountAdapter.DetailedAccountViewHolder>() {

    private val context = context

    private val accounts = arrayListOf<Account>()
    /**
     * Holds only one id, so a new choice replaces the previous one instead of adding to it.
     */
    private var selectedId: String = ""

    val selectedIdById: String
        get() = selectedId

    private var listener: ResultCallback<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailedAccountViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_a2a_detailed_account, parent, false)
        return DetailedAccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailedAccountViewHolder, position: Int) {
        val item = accounts[position]
        holder.accountId = item.accountId
        // A row tap reports onAccept even when the tapped account is already the selected one.
        holder.rootView.setOnClickListener {
            holder.radioButton.isChecked = true
            // keep the selection so the rebind below does not clear the check
            holder.accountId?.let { id ->
                selectedId = id
                listener?.onAccept(id)
            }
            notifyDataSetChanged()
        }
        // overriding clickable value for parent view
        holder.rootView.isClickable = true
        // display name
        holder.nameView.text = item.nickname

        holder.numberView.text = "xxxx-" + item.identification

        // Each balance is turned into text through the string template and placed into a formatted
        // string resource.
        holder.availableBalanceView.text =
                context.getString(R.string.a2a_pisp_account_available_funds, "${item.availableBalance}")

        holder.currentBalanceView.text =
                context.getString(R.string.a2a_pisp_account_current_balance, "${item.currentBalance}")
        // account radiobox block
        holder.radioButton.isChecked = holder.accountId == selectedId

        // The listener is told only when the button ends up checked, but the redraw runs in either
        // case and resets the button from selectedId.
        holder.radioButton.setOnClickListener {
            val radioButton = it as RadioButton
            if (radioButton.isChecked) {
                val accountId = holder.accountId
                if (accountId != null) {
                    selectedId = holder.accountId!!
                    listener?.onAccept(holder.accountId!!)
                }

            }
            notifyDataSetChanged()
        }

    }

    override fun getItemCount() = accounts.size

    fun setAccounts(list: List<Account>?) {
        accounts.clear()
        if (list != null) accounts.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: ResultCallback<String>) {
        this.listener = listener
    }

    class DetailedAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view
        val nameView: TextView = itemView.findViewById(R.id.tv_account_name)!!
        val radioButton: RadioButton = itemView.findViewById(R.id.rb_account)!!
        val numberView: TextView = itemView.findViewById(R.id.tv_account_num)!!
        val availableBalanceView: TextView = itemView.findViewById(R.id.tv_account_available_balance)!!
        val currentBalanceView: TextView = itemView.findViewById(R.id.tv_account_current_balance)!!

        var accountId: String? = ""

    }
}
