/*
 * Holds one collection entry as a name string, a cover string and an integer id. All three are set
 * together by the constructor, and each can be replaced through its own setter with no checks on
 * nulls or id values.
 */
package com.lannorix.furnizing.model;

public class CollectionListModels {
    private String collectionName;
    private String collectionCover;
    /**
     * Unlike the two private strings, the id has package access, so classes in this package can
     * read or assign it without the accessors.
     */
    int collectionId;

    public CollectionListModels(String collectionName, String collectionCover, int collectionId) {
        this.collectionName = collectionName;
        this.collectionCover = collectionCover;
        this.collectionId = collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionCover() {
        return collectionCover;
    }

    public void setCollectionCover(String collectionCover) {
        this.collectionCover = collectionCover;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }
}
