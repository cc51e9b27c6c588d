/*
 * MapStruct mapper declaration converting an asset response DTO into a full asset.
 */
package com.obmevia.sightplanlib.model.asset

import org.mapstruct.Mapper

@Mapper
interface SPAssetMapper {
    fun assetDtoToSPFullAsset(assetResponseDto: AssetResponseDto): SPFullAsset
}
