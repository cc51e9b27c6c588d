package com.obmevia.sightplanlib.model.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.ModelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Read-only navigation over a place tree. Each place maps to its relation fields: parentId,
 * leftChildId (first child) and rightSiblingId (next sibling in a chain).
 */
public class PlaceNavigator {

    private final Map<String, Map<String, String>> placeMap = new HashMap<>();

    private final String rootPlaceId;

    /**
     * Copies the outer map, so later additions to the caller's map are not seen, but the inner
     * relation maps are shared. A null map gives an empty navigator.
     */
    public PlaceNavigator(@Nullable Map<String, Map<String, String>> placeRelations, @Nullable String rootPlaceId) {
        if (placeRelations != null) {
            placeMap.putAll(placeRelations);
        }

        this.rootPlaceId = rootPlaceId;
    }

    @Nullable
    private String fromRelationGetLeftChild(@Nullable Map<String, String> relations) {
        return relations != null ? relations.get("leftChildId") : null;
    }

    /**
     * Follows rightSiblingId links and does not include the starting place. Stops at a null link
     * or a sibling with no relation entry. Links must not form a cycle, or the loop never ends.
     */
    private List<String> getAllRightSiblings(Map<String, String> relations) {
        ArrayList<String> siblings = new ArrayList<>();

        String rightSibling = relations.get("rightSiblingId");
        while (rightSibling != null) {
            siblings.add(rightSibling);

            Map<String, String> rightSiblingRelations = placeMap.get(rightSibling);
            if (rightSiblingRelations != null) {
                rightSibling = rightSiblingRelations.get("rightSiblingId");
            } else {
                rightSibling = null;
            }
        }

        return siblings;
    }

    private Map<String, String> getRelation(String placeId) {
        return placeMap.get(placeId);
    }

    /**
     * Returns all children of the current rootPlaceId from the relations
     * table.
     *
     * @return A non-null List of children at any level in the tree
     */
    public List<String> getAllNonRootPlaceIds() {
        // Order follows HashMap iteration and is unspecified.
        ArrayList<String> list = new ArrayList<>(placeMap.keySet());
        list.remove(rootPlaceId);
        return list;
    }

    /**
     * Walks up from childId, nearest parent first. The loop ends when getParentId returns null,
     * because root is null. With excludeRoot set, the root is skipped but the walk still continues
     * upward.
     */
    public List<String> getAllParentIds(String childId, boolean excludeRoot) {
        ArrayList<String> parents = new ArrayList<>();

        boolean continueToRootPlace = true;
        String root = null;
        String parentId = childId;
        while (continueToRootPlace) {
            continueToRootPlace = (parentId = getParentId(parentId)) != root;

            if (parentId != null) {
                if (excludeRoot && parentId.equals(rootPlaceId)) {
                    continue;
                }

                parents.add(parentId);
            }
        }

        return parents;
    }

    public List<String> getAllPlaceIds() {
        return new ArrayList<String>(placeMap.keySet());
    }

    /**
     * Returns every placeId below the rootPlace, walking the tree level
     * by level starting with the direct children of the rootPlace.
     *
     * @return A list representing the full hierarchy of placeIds
     */
    @NonNull
    public List<String> getFullPlaceIdHierarchy() {
        // Breadth-first: all direct children, then grandchildren, and so on. rootPlaceId itself is
        // never added. A null or unknown root gives an empty list.
        ArrayList<String> hierarchy = new ArrayList<>();

        List<String> directChildren = getImmediateChildIds(rootPlaceId);
        LinkedList<String> queue = new LinkedList<>();
        queue.addAll(directChildren);

        while (queue.size() > 0) {
            String next = queue.remove();
            hierarchy.add(next);

            if (hasChildren(next)) {
                List<String> children = getImmediateChildIds(next);
                queue.addAll(children);
            }
        }

        return hierarchy;
    }

    /**
     * Returns all of the direct children of a given parent placeId by traversing the tree.
     *
     * @param placeId A parent placeID
     * @return A List of IDs representing all of the direct children; may be empty but never null
     */
    public List<String> getImmediateChildIds(String placeId) {
        Map<String, String> relationsForPlace = getRelation(placeId);
        if (relationsForPlace == null) {
            Timber.e("No place relation found for %s", placeId);
            return Collections.emptyList();
        }

        String leftChildId = fromRelationGetLeftChild(relationsForPlace);
        // A null leftChildId has no relation entry either, so a childless parent also logs an
        // error and returns empty.
        Map<String, String> leftChildRelation = getRelation(leftChildId);
        if (leftChildRelation == null) {
            Timber.e("No left child place relation found; parent=%s leftChild=%s", placeId, leftChildId);
            return Collections.emptyList();
        }

        List<String> rightSiblings = getAllRightSiblings(leftChildRelation);
        rightSiblings.add(0, leftChildId);
        return rightSiblings;
    }

    /**
     * Returns the parentId for a place, if it exists. Otherwise return null.
     *
     * @param placeId The place ID to use for the search criteria
     * @return A String representing the parent ID
     */
    @Nullable
    public String getParentId(String placeId) {
        return getParentId(placeId, null);
    }

    /**
     * Counts parent links to the top. The root gives 0 and its child gives 1. A place with no
     * relation entry also gives 0.
     */
    public int getPlaceNodeDepth(String placeId) {
        int depth = -1;

        boolean continueToSiteRoot = true;
        String parentId = placeId;
        String root = null;
        while (continueToSiteRoot) {
            continueToSiteRoot = (parentId = getParentId(parentId)) != root;
            depth++;
        }

        return depth;
    }

    /**
     * The cast assumes the model stored under rootPlaceId is an SPPlace.
     */
    public SPPlace getRootPlace() {
        return (SPPlace) ModelProvider.modelForId(rootPlaceId);
    }

    /**
     * Returns all siblings at the same level of a given placeId from the relations
     * table.
     *
     * @param placeId A place id representing placeIdToSearch
     * @return A List of siblings; may be empty but never null
     */
    public List<String> getSiblingIds(String placeId, boolean includeSelf) {
        String rootId;

        String parentId = getParentId(placeId);
        if (parentId != null) {
            Map<String, String> parentRelation = getRelation(parentId);
            if (parentRelation == null) {
                Timber.e("Could not get parent relation for placeId=[%s] parentId=[%s]", placeId, parentId);
                return Collections.emptyList();
            }

            rootId = fromRelationGetLeftChild(parentRelation);
            if (rootId == null) {
                Timber.e("Failed to find left child relation from [%s]", parentRelation);
                return Collections.emptyList();
            }
        } else {
            rootId = placeId;
        }

        Map<String, String> relationsForRoot = getRelation(rootId);
        if (relationsForRoot == null) {
            Timber.e("No place relation found for rootPlace=%s", rootId);
            return Collections.emptyList();
        }

        // Collects the chain to the right of rootId, with the parent's first child added in front.
        // When placeId has no parent, the walk starts at placeId, so only later siblings appear.
        List<String> siblings = getAllRightSiblings(relationsForRoot);
        if (parentId != null) {
            siblings.add(0, rootId);
        }
        if (!includeSelf) {
            siblings.remove(placeId);
        }

        return siblings;
    }

    public boolean hasChildren(String placeId) {
        Map<String, String> relation = getRelation(placeId);
        if (relation == null) {
            Timber.e("No place relation found for %s", placeId);
            return false;
        }

        return fromRelationGetLeftChild(relation) != null;
    }

    /**
     * True only when placeId is neither the root nor a direct child of it. placeId and rootPlaceId
     * must be non-null.
     */
    public boolean placeHasNonSiteParent(String placeId) {
        boolean isRoot = placeId.equals(rootPlaceId);
        boolean parentIsRoot = rootPlaceId.equals(getParentId(placeId));
        return !isRoot && !parentIsRoot;
    }

    /**
     * Walks up from childId comparing each ancestor with parentId through UiHelpers.areEqual. childId itself is
     * never compared.
     */
    public boolean placeIsInParentHierarchy(String childId, String parentId) {
        if (parentId == null || childId == null) {
            return false;
        }

        String root = null;
        boolean continueToRootPlace = true;
        String parent = childId;
        while (continueToRootPlace) {
            continueToRootPlace = root != (parent = getParentId(parent));

            if (UiHelpers.areEqual(parent, parentId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * With includeRootId false, a parent equal to rootPlaceId is reported as null.
     */
    @Nullable
    public String getParentId(String placeId, boolean includeRootId) {
        return getParentId(placeId, includeRootId ? null : rootPlaceId);
    }

    /**
     * A place with no relation entry gives null, the same as a top-level place.
     */
    @Nullable
    private String getParentId(String placeId, @Nullable String dropParentIfEqualTo) {
        Map<String, String> relations = getRelation(placeId);
        if (relations == null) {
            return null;
        }

        String parentId = relations.get("parentId");
        if (dropParentIfEqualTo != null) {
            if (UiHelpers.areEqual(parentId, dropParentIfEqualTo)) {
                parentId = null;
            }
        }

        return parentId;
    }
}
