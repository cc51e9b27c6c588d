/*
 * Wraps several two-input RxJava combiners in one class, choosing the behaviour by the integer
 * mode given when it is built. Each apply call casts both inputs to that mode's expected types, so
 * a wrong type throws ClassCastException. It then returns a pair, a merged list, a retry record,
 * or one input unchanged.
 */
package app.emitters

import app.donotdisturb.CurrentStatus
import app.packages2.PeopleFilterSettings
import app.paging.PageResult
import app.paging.SectionInfo
import app.rows.RowBuilderResults
import app.timetracking.RetryInfo
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleListItemDataSource
import io.reactivex.rxjava3.functions.BiFunction
import kotlin.math.min

internal class CombineFunction(@JvmField val mode: Int) : BiFunction<Any, Any, Any> {
	override fun apply(item1: Any, item2: Any): Any = when (mode) {
		0 -> Pair(item1 as ProjectTaskListItemBuilderData, item2 as GroupExpandCollapseStates)
		1 -> {
			// The cast only checks the flag's type; the list passes through.
			item2 as Boolean
			item1 as List<Any>
		}
		2 -> {
			val throwable = item1 as Throwable
			val count = item2 as Int
			RetryInfo(throwable, count)
		}
		3 -> {
			val list1 = item1 as RowBuilderResults
			val list2 = item2 as RowBuilderResults
			val combinedList = ArrayList<Any?>()
			combinedList.clear()
			combinedList.addAll(list1.results)
			combinedList.addAll(list2.results)
			combinedList
		}
		4 -> {
			item1 as SectionInfo
			item2 as PageResult
			if (item1.rows.isEmpty()) {
				Pair(emptyList<Any>(), 0)
			} else {
				val queryRowsValue = item1.rows
				// With 10 rows and a page of 4 items, this returns a view of the first 4 rows plus
				// the total of 10.
				val limitedList = queryRowsValue.subList(0, min(queryRowsValue.size, item2.items.size))
				Pair(limitedList, queryRowsValue.size)
			}
		}
		5 -> {
			item1 as SectionInfo
			item2 as PageResult
			if (item1.rows.isEmpty()) {
				Pair(emptyList<Any>(), 0)
			} else {
				val list = item1.rows
				val limitedList = list.subList(0, min(list.size, item2.items.size))
				Pair(limitedList, list.size)
			}
		}
		6 -> {
			// The count is type-checked and then dropped; only the throwable is emitted.
			item2 as Int
			item1 as Throwable
			item1
		}
		7 -> {
			item2 as Int
			item1 as Throwable
			item1
		}
		8 -> {
			PeopleListItemDataSource.pairFilterWithLocation(
				item1 as PeopleFilterSettings,
				item2 as SPLocation?
			)
		}

		9 -> {
			val taskChanges = item1 as ChangeSet
			item2 as ChangeSet
			taskChanges
		}

		else -> {
			// If the model is not an SPUser, the pair's second value is null.
			Pair(item1 as CurrentStatus, (item2 as BaseModel) as? SPUser)
		}
	}
}
