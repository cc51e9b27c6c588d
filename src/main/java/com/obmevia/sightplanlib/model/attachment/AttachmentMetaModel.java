/*
 * Holds a record's attachment metadata as blocks, each parsed from or written back to a plain map.
 * Blocks are indexed two ways: a flat list in insertion order, and a nested map from discrete type
 * to purpose to blocks. Every add goes through both structures. Counts, serialization and the UUID
 * groupings read the flat list, while lookups by type and purpose read the nested map. Blocks can
 * be resolved into image, audio or video attachment variants, keeping only variants whose document
 * is present.
 */
package com.obmevia.sightplanlib.model.attachment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.ModelValueUtils;
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.video.SPVideoAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

public class AttachmentMetaModel {
    /**
     * Flat list in insertion order that drives count, serialize and the UUID groupings; it must
     * receive every block the nested map receives.
     */
    private final List<Block> attachmentBlocks;
    /**
     * Maps discreteType to purpose to the blocks added under that pair, in insertion order. Inner
     * maps and lists are created on first use and stay in place even when removal empties them.
     */
    private final HashMap<String, HashMap<String, List<Block>>> attachmentMapping;

    /**
     * Plain immutable holder of a type, a purpose and an index.
     */
    public static class BlockTuple {
        public final String type;
        public final String purpose;
        public final int index;

        public BlockTuple(String type, String purpose, int index) {
            this.type = type;
            this.purpose = purpose;
            this.index = index;
        }
    }

    /**
     * One attachment entry. The known keys become typed fields, and any other map entries are kept
     * in unparsedProperties so serialize writes them back. Ordering is by displayIndex, with ties
     * broken by attachmentId.
     */
    public static class Block implements Comparable<Block> {
        private static final String KEY_title = "title";
        private static final String KEY_purpose = "purpose";
        private static final String KEY_discreteType = "discreteType";
        private static final String KEY_attachmentId = "attachmentId";
        private static final String KEY_desc = "desc";
        private static final String KEY_displayIndex = "displayIndex";

        public final String title;
        public final String purpose;
        public final String discreteType;
        public final String attachmentId;
        public final int displayIndex;
        public final String desc;
        /**
         * Entries of the source map other than the six known keys, copied into the serialized
         * output.
         */
        private final Map unparsedProperties;


        /**
         * Delegates to the private serialize so callers outside the class can turn a block into a
         * map.
         */
        public static Map serializeBlock(Block block) {
            return block.serialize();
        }

        private Map serialize() {
            HashMap mdAttachment = new HashMap();
            mdAttachment.put(KEY_title, title);
            mdAttachment.put(KEY_purpose, purpose);
            mdAttachment.put(KEY_discreteType, discreteType);
            mdAttachment.put(KEY_displayIndex, displayIndex);
            mdAttachment.put(KEY_attachmentId, attachmentId);
            mdAttachment.put(KEY_desc, desc);

            // Extra entries are put after the known keys, so an extra entry under a known key such
            // as title replaces the field value in the output. Blocks built from a map never hold
            // such keys, because that constructor removed them.
            Iterator keys = unparsedProperties.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                mdAttachment.put(key, unparsedProperties.get(key));
            }

            return mdAttachment;
        }

        @NonNull
        public Block copyWithNewIndex(int newIndex) {
            // The copy shares this block's unparsedProperties map rather than a copy of it, so
            // later changes to that map show in both blocks.
            return new Block(
                    title,
                    purpose,
                    discreteType,
                    attachmentId,
                    newIndex,
                    desc,
                    unparsedProperties
            );
        }

        /**
         * Equality covers the six typed fields but not unparsedProperties, and removeBlock relies
         * on it to find blocks in both structures.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Block block = (Block) o;

            if (displayIndex != block.displayIndex) return false;
            if (!Objects.equals(title, block.title))
                return false;
            if (!Objects.equals(purpose, block.purpose))
                return false;
            if (!Objects.equals(discreteType, block.discreteType))
                return false;
            if (!Objects.equals(desc, block.desc))
                return false;
            return Objects.equals(attachmentId, block.attachmentId);
        }

        /**
         * Hashes the same six fields that equals compares, so equal blocks get equal hashes.
         */
        @Override
        public int hashCode() {
            int result = (title != null ? title.hashCode() : 0);
            result = 31 * result + (purpose != null ? purpose.hashCode() : 0);
            result = 31 * result + (discreteType != null ? discreteType.hashCode() : 0);
            result = 31 * result + (attachmentId != null ? attachmentId.hashCode() : 0);
            result = 31 * result + (desc != null ? desc.hashCode() : 0);
            result = 31 * result + displayIndex;
            return result;
        }

        // Resolve the attachment variant described by the block; null if it has no document
        public SPAttachment toAttachment(AttachmentType type, String docName) {
            SPAttachment result;
            // Image and audio look up a variant by the UUID part of attachmentId plus a
            // document-set name. Video ignores docName and asks for the original variant of
            // attachmentId.
            switch (type) {
                case IMAGE:
                    result = SPImageAttachment.getAttachmentVariant(
                            AttachmentFactory.getUUIDFromId(attachmentId),
                            ImageAttachmentType.fromValue(docName)
                    );
                    break;
                case AUDIO:
                    result = SPAudioAttachment.getAttachmentVariant(
                            AttachmentFactory.getUUIDFromId(attachmentId),
                            AudioAttachmentType.fromValue(docName)
                    );
                    break;
                case VIDEO:
                    result = SPVideoAttachment.getOriginalVariantForBaseId(attachmentId);
                    break;
                // Any other type yields null without a lookup.
                default:
                    return null;
            }
            if (result != null && result.getDocument() == null) {
                return null;
            }
            return result;
        }

        private Block(Map mdAttachment) {
            // Copies the source map, then removes each known key as it is read, so what remains is
            // exactly the unrecognized entries; the caller's map is left unchanged.
            HashMap<String, Object> unparsedProperties = new HashMap<>(mdAttachment);
            this.title = ModelValueUtils.safeCastString(unparsedProperties.remove(KEY_title));
            this.purpose = ModelValueUtils.safeCastString(unparsedProperties.remove(KEY_purpose));
            this.discreteType = ModelValueUtils.safeCastString(unparsedProperties.remove(KEY_discreteType));
            this.attachmentId = ModelValueUtils.safeCastString(unparsedProperties.remove(KEY_attachmentId));
            this.displayIndex = ModelValueUtils.safeCastInteger(unparsedProperties.remove(KEY_displayIndex));
            this.desc = ModelValueUtils.safeCastString(unparsedProperties.remove(KEY_desc));
            this.unparsedProperties = unparsedProperties;
        }

        public Block(String title, String purpose, String discreteType, String attachmentId, int displayIndex, String desc) {
            this.title = title;
            this.purpose = purpose;
            this.discreteType = discreteType;
            this.attachmentId = attachmentId;
            this.displayIndex = displayIndex;
            this.desc = desc;
            this.unparsedProperties = new HashMap();
        }

        public Block(
                String title,
                String purpose,
                String discreteType,
                String attachmentId,
                int displayIndex,
                String desc,
                Map unparsedProperties
        ) {
            this.title = title;
            this.purpose = purpose;
            this.discreteType = discreteType;
            this.attachmentId = attachmentId;
            this.displayIndex = displayIndex;
            this.desc = desc;
            this.unparsedProperties = unparsedProperties;
        }

        /**
         * Sorts by displayIndex ascending, then by attachmentId ignoring case, so blocks with
         * equal indices need a non-null attachmentId. Example: two blocks at index 1 with ids b1
         * and A2 put A2 first, because a sorts before b.
         */
        @Override
        public int compareTo(@NonNull Block o) {
            if (this.displayIndex < o.displayIndex) {
                return -1;
            } else if (this.displayIndex > o.displayIndex) {
                return 1;
            }
            return this.attachmentId.compareToIgnoreCase(o.attachmentId);
        }
    }

    public AttachmentMetaModel() {
        this.attachmentBlocks = new ArrayList<>();
        this.attachmentMapping = new HashMap<>();
    }

    /**
     * Places the block in the nested map, creating the purpose map for a new discreteType and the
     * list for a new purpose. A null discreteType or purpose still works as a key, since both
     * levels are HashMaps.
     */
    private void mapAttachmentBlock(Block block) {
        HashMap<String, List<Block>> purposesMapping = this.attachmentMapping.get(block.discreteType);
        if (purposesMapping == null) {
            purposesMapping = new HashMap<>();
            this.attachmentMapping.put(block.discreteType, purposesMapping);
        }

        List<Block> purposeBlocks = purposesMapping.get(block.purpose);
        if (purposeBlocks == null) {
            purposeBlocks = new ArrayList<>();
            purposesMapping.put(block.purpose, purposeBlocks);
        }
        purposeBlocks.add(block);
    }

    /**
     * Tries each document set in FULL_IMAGE_DOC_SET order and returns the first variant whose
     * document exists, so the order of that set decides which variant wins. It logs and returns
     * null when none exist, and a null block throws IllegalArgumentException. The cast relies on
     * image lookups returning image variants.
     */
    public static @Nullable
    SPImageAttachment bestImageAttachmentFromBlock(Block block) {
        if (block == null) {
            throw new IllegalArgumentException("Block cannot be null!");
        }
        SPAttachment bestMatch = null;

        for (String imageDocset : ImageAttachmentType.FULL_IMAGE_DOC_SET) {
            bestMatch = block.toAttachment(AttachmentType.IMAGE, imageDocset);
            if (bestMatch != null) {
                return (SPImageAttachment) bestMatch;
            }
        }

        Timber.w("No attachment found for block [%s]", block);
        return null;
    }

    /**
     * Tries the given image types in the caller's order and returns the first one that has a
     * document. A variant that is not an SPImageAttachment is skipped, and passing no types gives
     * null.
     */
    public static @Nullable
    SPImageAttachment testAndFindVariant(Block block, ImageAttachmentType... types) {
        for (ImageAttachmentType type : types) {
            SPAttachment variant = block.toAttachment(AttachmentType.IMAGE, type.modelValue);
            if (variant instanceof SPImageAttachment) {
                return (SPImageAttachment) variant;
            }
        }
        return null;
    }

    public int count() {
        return this.attachmentBlocks.size();
    }

    /**
     * Gathers the "file" purpose lists of every discrete type into a new list. The order across
     * types follows HashMap iteration and is not fixed.
     */
    public @NonNull
    List<Block> getAttachmentFileBlocks() {
        ArrayList<Block> result = new ArrayList<>();
        Iterator<String> discreteTypes = this.attachmentMapping.keySet().iterator();
        while (discreteTypes.hasNext()) {
            String discreteType = discreteTypes.next();
            if (this.attachmentMapping.get(discreteType).get("file") != null) {
                result.addAll(this.attachmentMapping.get(discreteType).get("file"));
            }
        }

        return result;
    }

    /**
     * Works like getAttachmentFileBlocks, but for the "resource" purpose.
     */
    public @NonNull
    List<Block> getResourceFileBlocks() {
        ArrayList<Block> result = new ArrayList<>();
        Iterator<String> discreteTypes = this.attachmentMapping.keySet().iterator();
        while (discreteTypes.hasNext()) {
            String discreteType = discreteTypes.next();
            if (this.attachmentMapping.get(discreteType).get("resource") != null) {
                result.addAll(this.attachmentMapping.get(discreteType).get("resource"));
            }
        }

        return result;
    }

    /**
     * Adds the blocks in list order through addBlock, so both structures stay in step.
     */
    public void addAllBlocks(List<Block> blocks) {
        for (Block block : blocks) {
            addBlock(block);
        }
    }

    public void addBlock(Block block) {
        this.attachmentBlocks.add(block);
        mapAttachmentBlock(block);
    }

    /**
     * Builds blocks from raw maps, skipping items that are not maps, and indexes each one the same
     * way addBlock does.
     */
    @SuppressWarnings("unused")
    public void addSourceList(List attachmentList) {
        int attachmentCount = attachmentList.size();
        for (int i = 0; i < attachmentCount; i++) {
            Object item = attachmentList.get(i);
            if (item instanceof Map) {
                Block block = new Block((Map) item);
                this.attachmentBlocks.add(block);
                mapAttachmentBlock(block);
            }
        }
    }

    /**
     * Returns the live internal list when the pair exists, so changes to that list change the
     * model. When either level is missing, it returns an immutable empty list.
     */
    public List<AttachmentMetaModel.Block> getAttachmentBlocks(
            String discreteType,
            String attachmentPurpose
    ) {
        HashMap<String, List<Block>> purposeMap = this.attachmentMapping.get(discreteType);
        if (purposeMap == null) {
            return Collections.emptyList();
        }

        List<Block> purposeList = purposeMap.get(attachmentPurpose);
        if (purposeList == null) {
            return Collections.emptyList();
        }
        return purposeList;
    }

    /**
     * Groups blocks whose purpose is "objective" by the UUID taken from their attachmentId.
     * Sorting a copy first puts each group in display order, and keys appear in the order of their
     * first block. Example: A at index 2, B at 0 and A' at 1, with A and A' sharing a UUID, give
     * B's UUID first, then A's UUID with the list [A', A]. Every block needs a non-null purpose.
     */
    public @NonNull
    Map<String, List<Block>> getObjectiveBlockUuidMapping() {
        List<Block> completionBlocks = new ArrayList<>(this.attachmentBlocks);
        Collections.sort(completionBlocks);
        LinkedHashMap result = new LinkedHashMap();
        Iterator blockIterator = completionBlocks.iterator();

        while (blockIterator.hasNext()) {
            Block block = (Block) blockIterator.next();
            if (block.purpose.equals("objective")) {
                String uuid = AttachmentFactory.getUUIDFromId(block.attachmentId);
                List<Block> identifiedBlocks = (List<Block>) result.get(uuid);

                if (identifiedBlocks == null) {
                    identifiedBlocks = new ArrayList();
                    result.put(uuid, identifiedBlocks);
                }

                identifiedBlocks.add(block);
            }
        }

        return result;
    }

    /**
     * Groups the same way as getObjectiveBlockUuidMapping, for blocks whose purpose is
     * "completion".
     */
    public @NonNull
    Map<String, List<Block>> getCompletionBlockUuidMapping() {
        List<Block> completionBlocks = new ArrayList<>(this.attachmentBlocks);
        Collections.sort(completionBlocks);
        LinkedHashMap result = new LinkedHashMap();
        Iterator blockIterator = completionBlocks.iterator();

        while (blockIterator.hasNext()) {
            Block block = (Block) blockIterator.next();
            if (block.purpose.equals("completion")) {
                String uuid = AttachmentFactory.getUUIDFromId(block.attachmentId);
                List<Block> identifiedBlocks = (List<Block>) result.get(uuid);

                if (identifiedBlocks == null) {
                    identifiedBlocks = new ArrayList();
                    result.put(uuid, identifiedBlocks);
                }

                identifiedBlocks.add(block);
            }
        }

        return result;
    }

    /**
     * Removes the first block equal to the argument from the flat list, then from its
     * type-and-purpose list, and returns true only when both removals succeed. The flat list is
     * changed before the nested lookups run, so a false result can follow that first removal.
     */
    public boolean removeBlock(@NonNull Block block) {
        if (!this.attachmentBlocks.remove(block)) {
            Timber.e("Failed to remove block from attachment blocks list. Failed to remove block");
            return false;
        }

        HashMap<String, List<Block>> discreteTypeList = this.attachmentMapping.get(block.discreteType);
        if (discreteTypeList == null) {
            Timber.e("No type mapping found for block. Failed to remove block");
            return false;
        }

        List<Block> purposeList = discreteTypeList.get(block.purpose);
        if (purposeList == null) {
            Timber.e("No mapping found for the block purpose. Failed to remove block");
            return false;
        }

        if (!purposeList.remove(block)) {
            Timber.e("Could not find block in discrete type list. Failed to remove block");
            return false;
        }
        return true;
    }

    /**
     * Converts every block to a map in insertion order, including each block's unparsed entries.
     */
    public List<Map> serialize() {
        int count = this.attachmentBlocks.size();
        List<Map> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(Block.serializeBlock(this.attachmentBlocks.get(i)));
        }
        return result;
    }
}
