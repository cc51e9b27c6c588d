/*
 * Lets DiffUtil compare two user lists, treating rows as the same item when their userId matches.
 */
package taskfilter2

import androidx.recyclerview.widget.DiffUtil

class UserListDiffCallback2 constructor(
    val oldUserList: ArrayList<UserListItem>,
    val newUserList: ArrayList<UserListItem>
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // UserListItem defines no equals, so this holds only for the same instance.
        return oldUserList[oldItemPosition] == newUserList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldUserList[oldItemPosition].userId == newUserList[newItemPosition].userId
    }

    override fun getNewListSize(): Int {
        return newUserList.size
    }

    override fun getOldListSize(): Int {
        return oldUserList.size
    }
}
