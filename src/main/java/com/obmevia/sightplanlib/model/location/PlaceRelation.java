/*
 * Wraps one place's relation record, holding the ids of its parent, first (left) child, next
 * (right) sibling and template. Each id resolves to an SPPlace by loading its document from
 * DatabaseManager and passing it to ModelFactory. The inner enumerator walks a relation's
 * children: it starts at the left child and then follows right-sibling links. For each place it
 * returns, it asks the site for that place's relations to find the next one.
 */
package com.obmevia.sightplanlib.model.location;

import com.obmevia.sightplanlib.model.ModelFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import app.database2.DatabaseManager;

public class PlaceRelation {

    private final String leftChildId;
    private final String parentId;
    private final String rightSiblingId;
    private final String templateId;
    private final SPSite rootSite;

    /**
     * Tracks progress in lastRelation, which is null until the first nextElement call; the
     * enumeration ends once a relation has no right sibling.
     */
    public class PlaceRelationChildEnumerator implements Enumeration<SPPlace> {

        private final PlaceRelation rootRelation;
        private PlaceRelation lastRelation;

        public PlaceRelationChildEnumerator(PlaceRelation rootRelation) {
            this.rootRelation = rootRelation;
        }

        @Override
        public boolean hasMoreElements() {
            try {
                // Each check loads the next place from the database; any exception is treated as
                // no more elements.
                return lastRelation == null ?
                        (rootRelation.leftChild() != null) :
                        (lastRelation.rightSibling() != null);
            } catch (Exception ex) {
            }

            return false;
        }

        @Override
        public SPPlace nextElement() {
            try {
                SPPlace place = null;
                if (lastRelation == null) {
                    place = rootRelation.leftChild();
                    // The first step takes the site from the enclosing relation, and later steps
                    // take it from the relation reached last.
                    lastRelation = getRootSite(PlaceRelation.this).relations(place);
                } else {
                    place = lastRelation.rightSibling();
                    lastRelation = getRootSite(lastRelation).relations(place);
                }
                return place;
            } catch (Exception ex) {
                // A failed step ends the enumeration: an empty relation has no right sibling.
                lastRelation = new PlaceRelation(new HashMap(), rootSite);
            }

            return null;
        }
    }

    /**
     * Missing keys leave the matching id null; a non-string value makes the cast throw
     * ClassCastException.
     */
    public PlaceRelation(Map relations, SPSite rootSite) {
        this.leftChildId = (String) relations.get("leftChildId");
        this.parentId = (String) relations.get("parentId");
        this.rightSiblingId = (String) relations.get("rightSiblingId");
        this.templateId = (String) relations.get("templateId");
        this.rootSite = rootSite;
    }

    public static SPSite getRootSite(PlaceRelation relation){
        return relation.rootSite;
    }

    public PlaceRelationChildEnumerator childEnumerator() {
        return new PlaceRelationChildEnumerator(this);
    }

    public SPPlace getPlace(String placeId) {
        if (placeId == null) {
            return null;
        }

        return (SPPlace) ModelFactory.modelForDocument(DatabaseManager.getInstance().getDocument(placeId));
    }

    /**
     * Null ids are left out, so passing the result back to the constructor restores the same ids.
     */
    public HashMap getProperties(){
        HashMap map = new HashMap();
        if (leftChildId != null)
            map.put("leftChildId",leftChildId);
        if (parentId != null)
            map.put("parentId",parentId);
        if (rightSiblingId != null)
            map.put("rightSiblingId",rightSiblingId);
        if (templateId != null)
            map.put("templateId",templateId);
        return map;
    }

    public SPPlace leftChild() {
        return getPlace(leftChildId);
    }

    public SPPlace parent() {
        return getPlace(parentId);
    }

    public SPPlace rightSibling() {
        return getPlace(rightSiblingId);
    }

    public SPPlace template() {
        return getPlace(templateId);
    }
}
