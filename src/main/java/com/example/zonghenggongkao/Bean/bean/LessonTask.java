/*
 * Sorts a lesson's items into four lists: before class, after class, courseware and material, all
 * of the same Item type. Each list is null until set and is returned as stored.
 */
package com.example.zonghenggongkao.Bean.bean;

import java.util.List;

/**
 * A lesson's tasks and material, in four groups. An item of type "text" is only a note; any other
 * item links to a file or page at linkUri.
 */
public class LessonTask {
    private List<Item> afterClass;
    private List<Item> beforeClass;
    private List<Item> courseWare;
    private List<Item> material;

    public List<Item> getAfterClass() { return afterClass; }
    public void setAfterClass(List<Item> afterClass) { this.afterClass = afterClass; }
    public List<Item> getBeforeClass() { return beforeClass; }
    public void setBeforeClass(List<Item> beforeClass) { this.beforeClass = beforeClass; }
    public List<Item> getCourseWare() { return courseWare; }
    public void setCourseWare(List<Item> courseWare) { this.courseWare = courseWare; }
    public List<Item> getMaterial() { return material; }
    public void setMaterial(List<Item> material) { this.material = material; }

    public static class Item {
        private String name;
        /**
         * Compared as text: only the exact value "text" marks a note, and any other value makes
         * the item a link.
         */
        private String type;
        /**
         * Read only when type is not "text"; a note may leave it null.
         */
        private String linkUri;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getLinkUri() { return linkUri; }
        public void setLinkUri(String linkUri) { this.linkUri = linkUri; }
    }
}
