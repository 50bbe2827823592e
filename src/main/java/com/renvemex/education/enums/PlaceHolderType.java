/*
 * Names the placeholder variants as plain enum constants with no attached values.
 */
package com.renvemex.education.enums;

public enum PlaceHolderType {
    TypeBig,
    TypeSamll,
    TypeUser,
    TypeBoy,
    TypeGirl,
    TypeChild,
    TypeDiaryHome,
    TypeDiaryCollect,
    TypeDiaryHomeBanner,
    TypeVersionUpdate,
    TypeVideo,
}
