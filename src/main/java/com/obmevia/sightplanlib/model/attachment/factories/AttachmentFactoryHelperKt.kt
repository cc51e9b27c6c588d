package com.obmevia.sightplanlib.model.attachment.factories

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel.Block
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.location.SPLocation
import timber.log.Timber

/**
 * Tracks attachment meta blocks and creates attachment factories.
 */
class AttachmentFactoryHelperKt(
) {
  val attachments: AttachmentMetaModel = AttachmentMetaModel()

  /**
   * Adds a block to the tracked attachments.
   */
  fun addAttachmentBlock(block: Block) {
    attachments.addBlock(block)
  }

  /**
   * @return completion blocks grouped by uuid.
   */
  fun completionAttachmentBlocksGroupedByUuid(): Map<String, List<Block>> {
    return attachments.completionBlockUuidMapping
  }

  /**
   * Copies serialized attachment metas. Tracked attachment blocks are added to the attachments list inside the factory helper.
   */
  fun copyAttachmentsMeta(attachments: AttachmentMetaModel?) {
    // Copies by serializing the given meta and adding its blocks.
    if (attachments != null) {
      // Round-trips through serialize() and appends the result, so existing tracked blocks are
      // kept, not replaced. A null meta leaves tracking unchanged.
      this.attachments.addSourceList(attachments.serialize())
    }
  }

  internal fun createNewAttachmentFactories(model: BaseModel?,
                                            location: SPLocation?, imageParams: AttachmentFactoryCreationParams?,
                                            audioParams: AttachmentFactoryCreationParams?): List<AttachmentFactory> {
    Timber.d("createNewAttachmentFactories() called with: model = [$model], location = [$location], imageParams = [$imageParams], audioParams = [$audioParams]")
    // A null model creates no blocks and no factories.
    if (model == null) {
      // Safety net.
      Timber.e("Dropping request - model is null. Returning empty list.")
      return emptyList()
    }
    val result: MutableList<AttachmentFactory> = ArrayList<AttachmentFactory>()
    // Each non-null params set has its block added to the tracked meta as part of creating its
    // factory.
    if (imageParams != null) {
      val imageAttachmentFactory: ImageAttachmentFactory = AttachmentFactoryHelper.createImageFactory(imageParams.attachmentFileDetails, location)
      val block: Block = imageAttachmentFactory.createAttachmentBlock(imageParams.title, imageParams.purpose, imageParams.displayIndex)
      addAttachmentBlock(block)
      result.add(imageAttachmentFactory)
    }
    if (audioParams != null) {
      val audioAttachmentFactory = AttachmentFactoryHelper.createAudioFactory(audioParams.attachmentFileDetails, location)
      val block: Block = audioAttachmentFactory.createAttachmentBlock(audioParams.title, audioParams.purpose, audioParams.displayIndex)
      addAttachmentBlock(block)
      result.add(audioAttachmentFactory)
    }
    return result
  }

  /**
   *
   * @return a list of the tracked file attachment blocks.
   */
  fun getAllFileAttachmentBlocks(): List<Block> {
    // An empty meta yields a fresh empty list rather than the meta's own list.
    return if (attachments.count() == 0) {
      listOf()
    } else attachments.attachmentFileBlocks
  }

  /**
   *
   * @return a list of the tracked task resource attachment blocks.
   */
  fun getAllTaskResourceAttachmentBlocks(): List<Block> {
    return if (attachments.count() == 0) {
      listOf()
    } else attachments.resourceFileBlocks
  }

  /**
   * @return the first tracked attachment of a specific type or null if none were found.
   */
  fun getAttachment(type: String, purpose: String, attachmentType: AttachmentType, variant: String): SPAttachment? {
    // Only the first matching block is converted. No match gives null.
    val blocks: List<Block> = getAttachmentBlocks(type, purpose)
    return if (blocks.isEmpty()) {
      null
    } else blocks[0].toAttachment(attachmentType, variant)
  }

  /**
   * @return the tracked attachment block or null if none were found.
   */
  fun getAttachmentBlock(type: String, purpose: String, index: Int): Block? {
    // Matches on the block's displayIndex field, not its list position; the first match wins.
    for (block: Block in getAttachmentBlocks(type, purpose)) {
      if (block.displayIndex == index) {
        return block
      }
    }
    return null
  }

  fun getAttachmentBlocks(type: String, purpose: String): List<Block> {
    val blocks: List<Block>? = attachments.getAttachmentBlocks(type, purpose)
    // A null or empty result from the meta becomes an empty list, so callers never see null.
    return if (attachments.count() == 0 || blocks == null || blocks.isEmpty()) {
      listOf()
    } else blocks
  }

  /**
   * @return the attachment ids of the tracked blocks of a specific type and purpose.
   */
  fun getAttachmentIdsForType(type: String, purpose: String): List<String> {
    val blocks = attachments.getAttachmentBlocks(type, purpose)
    if (attachments.count() == 0 || blocks.size == 0) {
      return listOf()
    }
    // Ids come out in the same order as the blocks, so the list is presized to the block count.
    val result: MutableList<String> = ArrayList<String>(blocks.size)
    for (block: Block in blocks) {
      result.add(block.attachmentId)
    }
    return result
  }

  /**
   * @return the serialized form of the AttachmentMeta model
   */
  fun getSerializedAttachmentMeta(): List<Map<*, *>>? {
    return attachments.serialize()
  }

  /**
   * @return objective blocks grouped by uuid.
   */
  fun objectiveAttachmentBlocksGroupedByUuid(): Map<String, List<Block>> {
    return attachments.objectiveBlockUuidMapping
  }

  fun removeAttachment(type: String, purpose: String, displayIndex: Int) {
    Timber.d("removeAttachment() called with: type = [$type], purpose = [$purpose], displayIndex = [$displayIndex]")
    val blocks: List<Block> = getAttachmentBlocks(type, purpose)
    // Throws IllegalStateException when nothing of this type and purpose is tracked.
    if (blocks.isEmpty()) {
      throw IllegalStateException("Could not find attachment block to remove.")
    }
    // Matches on the block's displayIndex field, as getAttachmentBlock does; the first match wins.
    // No match throws NoSuchElementException.
    val toBeRemoved: Block = blocks.first { it.displayIndex == displayIndex }
    attachments.removeBlock(toBeRemoved)
  }

  fun removeAttachmentMetaBlock(block: Block): Boolean {
    // Returns whatever the meta reports for the removal. The helper does no lookup of its own.
    return attachments.removeBlock(block)
  }
}
