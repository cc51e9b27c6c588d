package diff;

import com.hannesdorfmann.adaptercommands.ItemChangedDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its own copy of the last list and turns each new list into adapter commands, using a
 * longest common subsequence table to choose between removals and insertions.
 */
public final class ListDiffer {
    public final boolean useRangeInsert;
    public final ItemChangedDetector changeDetector;
    public ArrayList oldList;
    
    public ListDiffer(boolean useRangeInsert, ItemChangedDetector changeDetector) {
        this.useRangeInsert = useRangeInsert;
        this.changeDetector = changeDetector;
    }
    
    /**
     * A null list throws. The first call only records the list and returns one command.
     */
    public final List diff(List newList) {
        if (newList == null) {
            throw new NullPointerException("newList == null");
        }
        
        final int newSize = newList.size();
        if (oldList == null) {
            //noinspection unchecked
            oldList = new ArrayList();
            oldList.addAll(newList);
            List result = new ArrayList(1);
            // ItemRangeInsertedCommand rejects a count of 0, so an empty first list gets a full
            // refresh.
            if (newSize == 0 || !useRangeInsert) {
                result.add(new EntireDataSetChangedCommand());
            } else {
                result.add(new ItemRangeInsertedCommand(newSize));
            }
            return result;
        }
        
        // Both lists empty gives no commands. An empty list after a non-empty one gives one range
        // removal.
        if (newList.isEmpty()) {
            if (oldList.isEmpty()) {
                return Collections.emptyList();
            }
            final List result = new ArrayList(1);
            //There was something before so delete them
            result.add(new ItemRangeRemovedCommand(oldList.size()));
            oldList.clear();
            return result;
        }
        
        final List result = new ArrayList(newSize);
        
        int oldPosition = 0;
        int newPosition = 0;
        // This is the current adapter position minus the old index. For example, after old items 0
        // and 1 are removed, old item 2 sits at 2 + (-2) = 0.
        int oldIndexOffset = 0; // This way we will apply all insert and delete commands on the right position
        
        final int oldSize = oldList.size();
        //noinspection UnnecessaryLocalVariable
        final int newCount = newSize;
        
        // Longest common subsequence table

        final int[][] matrix = new int[oldSize + 1][newCount + 1];
        
        // Calculate the initial 2D Matrix for the algo, filled backwards
        for (int i = oldSize - 1; i >= 0; --i) {
            for (int j = newCount - 1; j >= 0; --j) {
                // Items are compared with equals, so oldList must hold no null elements.
                if (oldList.get(i).equals(newList.get(j))) {
                    // matrix[i][j] is the common subsequence length of old[i..] and new[j..]. For
                    // old [a,b] and new [b], matrix[0][0] is 1.
                    matrix[i][j] = matrix[i + 1][j + 1] + 1;
                } else {
                    matrix[i][j] = java.lang.Math.max(matrix[i + 1][j], matrix[i][j + 1]);
                }
            }
        }
        
        // Now run once over the matrix from the top (start) to the end.
        while (oldPosition < oldSize && newPosition < newCount) {
            
            //Check if current items are the same
            Object oldItem = oldList.get(oldPosition);
            Object newItem = newList.get(newPosition);
            
            // Equal items never move. The detector only decides whether a change command is added
            // at the new position.
            if (oldItem.equals(newItem)) {
                if (changeDetector != null && changeDetector.hasChanged(oldItem, newItem)) {
                    //There was a change in the same item!
                    result.add(new ItemChangedCommand(newPosition));
                }
                oldPosition++;
                newPosition++;
                continue;
            }
            
            // else the item has changed, check if there is a "good" insert or delete
            
            if (matrix[oldPosition + 1][newPosition]
                    >= matrix[oldPosition][newPosition + 1]) {
                // there is a good delete
                result.add(new ItemRemovedCommand(oldPosition + oldIndexOffset));
                // Ties in the table go to removal. Each removal shifts the later old items one
                // slot to the left.
                oldIndexOffset--;
                oldPosition++;
            } else {
                // there is a good insert
                result.add(new ItemInsertedCommand(newPosition));
                // The insert position is taken from the new list, because everything before
                // newPosition already matches it.
                oldIndexOffset++;
                newPosition++;
            }
        }
        
        // If there is still to insert something
        while (oldPosition < oldSize || newPosition < newCount) {
            // Only one of the two lists can still have items left here.
            if (oldPosition == oldSize) {
                // Insert
    
                result.add(new ItemInsertedCommand(newPosition));
                oldIndexOffset++;
                newPosition++;
            } else if (newPosition == newCount) {
                // delete
    
                result.add(new ItemRemovedCommand(oldPosition + oldIndexOffset));
                oldIndexOffset--;
                oldPosition++;
            }
        }
    
        // The stored copy is what the next call compares against.
        oldList.clear();
        oldList.addAll(newList);
        return result;
    }
}
