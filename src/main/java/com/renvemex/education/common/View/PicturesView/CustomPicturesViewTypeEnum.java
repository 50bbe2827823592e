/*
 * Layout modes that CustomPicturesView.onMeasure uses to choose columns and cell width.
 */
package com.renvemex.education.common.View.PicturesView;

public enum CustomPicturesViewTypeEnum {
    TypeNine,
    TypeWechat,
    TypeBmy,
}
