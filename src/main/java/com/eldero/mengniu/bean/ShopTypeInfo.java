/*
 * Describes a tree of goods classifications: a root node with a name, id, parent id and leaf flag,
 * plus a list of Children nodes with the same fields. Each Children node can hold its own list of
 * Children, so a walk descends by calling getChildren at each level. All methods are plain
 * accessors with no checks or derived values.
 */
package com.eldero.mengniu.bean;

import java.util.List;

public class ShopTypeInfo {


    private String classifyName;
    private String goodsClassifyId;
    private String parentId;
    /**
     * isLeaf is an int kept apart from children; nothing here checks that a leaf has a null or
     * empty list.
     */
    private int isLeaf;
    private List<Children> children;

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setGoodsClassifyId(String goodsClassifyId) {
        this.goodsClassifyId = goodsClassifyId;
    }

    public String getGoodsClassifyId() {
        return goodsClassifyId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public List<Children> getChildren() {
        return children;
    }

    /**
     * Non-static inner class whose list holds more Children, so below the ShopTypeInfo root the
     * tree can nest to any depth.
     */
    public class Children {

        private String classifyName;
        private String goodsClassifyId;
        private String parentId;
        private int isLeaf;
        /**
         * The accessors call this list children, matching the root's getChildren, while the field
         * itself is named mChildrens, so code reading fields by name sees a different name.
         */
        private List<Children> mChildrens;

        public void setClassifyName(String classifyName) {
            this.classifyName = classifyName;
        }

        public String getClassifyName() {
            return classifyName;
        }

        public void setGoodsClassifyId(String goodsClassifyId) {
            this.goodsClassifyId = goodsClassifyId;
        }

        public String getGoodsClassifyId() {
            return goodsClassifyId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setIsLeaf(int isLeaf) {
            this.isLeaf = isLeaf;
        }

        public int getIsLeaf() {
            return isLeaf;
        }

        public void setChildren(List<Children> children) {
            this.mChildrens = children;
        }

        public List<Children> getChildren() {
            return mChildrens;
        }
    }
}
