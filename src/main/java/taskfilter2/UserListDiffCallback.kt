/*
 * Tells DiffUtil how an old and a new assignee list differ. Rows are the same item when their
 * userIds are equal, which includes two null ids. They have the same contents only under
 * AssigneeItem's equals, which that class does not override, so only the same instance matches.
 */
package taskfilter2

import androidx.recyclerview.widget.DiffUtil

class UserListDiffCallback(
    val oldUserList: ArrayList<AssigneeItem>,
    val newUserList: ArrayList<AssigneeItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldUserList.size
    }

    override fun getNewListSize(): Int {
        return newUserList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldUserList[oldItemPosition].userId == newUserList[newItemPosition].userId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldUserList[oldItemPosition] == newUserList[newItemPosition]
    }
}
