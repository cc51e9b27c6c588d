package app.mediapreview

/**
 * The cost preview screen's repository, handed to CostPreviewViewModel by the view-model factory
 * (ProviderFactory kind 13). The screen reads nothing from it yet: its states arrive through
 * CostPreviewViewModel.postResult.
 */
class CostPreviewRepository
