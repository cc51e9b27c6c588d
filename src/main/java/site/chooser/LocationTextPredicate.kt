package site.chooser

import kotlin.jvm.internal.Lambda
import taskfilter2.AssigneeItem
import taskfilter2.UserListItem

/**
 * Text predicate for site chooser models and user list items; [kind] selects the item type.
 */
class LocationTextPredicate(val text: String, val kind: Int) : Lambda<Boolean>(1), Function1<Any, Boolean>
{
    override fun invoke(t: Any): Boolean
    {
        return when(kind){
            0 ->{
                val model = t as AnnotatedSiteChooserListItemModel
                // This is an exact match, not a substring test; a null locationId never matches.
                model.locationId == text
            }
            1 ->{
                val user = t as UserListItem
                val subtitle = user.subtitle
                // true when the subtitle doesn't contain the text, or when the item is excluded
                subtitle != null && !subtitle.contains(text, true) || user.excluded
            }
            else ->{
                val user = t as AssigneeItem
                val subtitle = user.subtitle
                // Unlike UserListItem, exclusion is not considered here; a null subtitle always
                // gives false.
                subtitle != null && !subtitle.contains(text)
            }
        }
    }
}
