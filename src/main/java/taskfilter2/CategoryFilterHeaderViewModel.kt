/*
 * Wraps a display name and workspace id as a WorkspaceItem, passing true, null, three false flags
 * and a zero count to its constructor.
 */
package taskfilter2

data class CategoryFilterHeaderViewModel(
    override val displayName: String,
    override val workspaceId: String
) : WorkspaceItem(
    true,
    displayName,
    workspaceId,
    null,
    false,
    false,
    false,
    0
)
