/*
 * Shows a list of accounts with a checkbox on each row and keeps the chosen account ids, which
 * callers read through selectedCount and selectedIdList. setAccounts replaces the rows and
 * redraws. Each bind fills the name, masked number and check state from selectedIds. Taps on the
 * checkbox or the row change that list and report the id to the optional listener, and the check
 * state shown follows the list on the next bind.
 */
package ie.calronia.ptsbandroid.accounts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nearform.ptsb.business24.R

import ie.calronia.api.models.general.app2app.Account

class MultiAccountAdapter(context: Context) :
    RecyclerView.Adapter<MultiAccountAdapter.AccountViewHolder>() {

    private val context = context

    private val accounts = arrayListOf<Account>()
    /**
     * Both click paths keep each id in the list at most once: the checkbox removes an id before
     * adding it, and the row click adds an id only when it is absent.
     */
    private val selectedIds = arrayListOf<String>()

    val selectedCount: Int
        get() = selectedIds.size

    /**
     * Returns the backing list itself, so a caller holding it sees later selection changes.
     */
    val selectedIdList: List<String>
        get() = selectedIds

    private var listener: ResultCallback<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_a2a_account, parent, false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val item = accounts[position]
        holder.accountId = item.accountId
        // display name
        holder.nameView.text = item.nickname
        // account number block
        holder.numberView.text = "**********" + item.identification
        // account checkbox block
        holder.checkBox.isChecked = selectedIds.contains(item.accountId)
        // Any tap first drops the id and reports onReject. If the box ended up checked, the id is
        // added back and onAccept follows, so checking a row sends onReject and then onAccept.
        holder.checkBox.setOnClickListener {
            val accountId = holder.accountId
            val view = it as CheckBox
            // updating ids list
            selectedIds.remove(holder.accountId)
            if (accountId != null) listener?.onReject(accountId)

            if (view.isChecked && accountId != null) {
                selectedIds.add(holder.accountId!!)
                listener?.onAccept(holder.accountId!!)
            }
        }
        // also updating selection when clicking item
        holder.rootView.setOnClickListener {
            holder.checkBox.isChecked = true
            // keep the selection so the rebind below does not clear the check
            val id = holder.accountId
            if (id != null && !selectedIds.contains(id)) {
                selectedIds.add(id)
                listener?.onAccept(id)
            }
            // Rebinds every row, so each checkbox is set again from selectedIds.
            notifyDataSetChanged()
        }
        // overriding clickable value for parent view
        holder.rootView.isClickable = true
    }

    override fun getItemCount() = accounts.size

    fun setAccounts(list: List<Account>?) {
        accounts.clear()
        if (list != null) {
            accounts.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: ResultCallback<String>){
        this.listener = listener
    }

    class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view
        val nameView: TextView = itemView.findViewById(R.id.tv_account_name)!!
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_account)!!
        val numberView: TextView = itemView.findViewById(R.id.tv_account_num)!!

        var accountId: String? = ""
    }
}
