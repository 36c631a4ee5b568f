/*
 * Holds everything the home page draws: a banner list, the hosted-class entry as text plus link
 * plus package id, a supervisor flag, and a list of course packages, each with a local checked
 * mark. A banner is read by its link type, and its content string is then taken as the id or key
 * that type needs. A third nested type describes a small course with group-buy and assemble flags.
 * All values pass through plain getters and setters, and lists stay null until set.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * The home page: banners, the hosted-class entry (its text, page and course package), whether the
 * user is a supervised student, and the course packages listed on the left.
 */
public class HomeIndex {
    private String serviceText;
    private String serviceLinkUri;
    /**
     * The package id for the hosted-class entry, held apart from the ids inside coursePackages.
     */
    private int coursePackageId;
    private boolean supervisor;
    /**
     * The banner list; null until set, so check it before iterating.
     */
    private List<BannersBean> banners;
    /**
     * The packages shown on the left, in list order; null until set.
     */
    private List<CoursePackagesBean> coursePackages;

    public String getServiceText() {
        return serviceText;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }

    public String getServiceLinkUri() {
        return serviceLinkUri;
    }

    public void setServiceLinkUri(String serviceLinkUri) {
        this.serviceLinkUri = serviceLinkUri;
    }

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }

    /**
     * Named getSupervisor rather than isSupervisor, although the field is a primitive boolean;
     * callers must use this name.
     */
    public boolean getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(boolean supervisor) {
        this.supervisor = supervisor;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<CoursePackagesBean> getCoursePackages() {
        return coursePackages;
    }

    public void setCoursePackages(List<CoursePackagesBean> coursePackages) {
        this.coursePackages = coursePackages;
    }

    /**
     * linkType says what a tap opens: "course", "mock", "qqGroup", "coupon", ...; linkContent is
     * the course id, mock id, group key or coupon batch id.
     */
    public static class BannersBean {
        private String headImageUri;
        private String linkType;
        /**
         * Always text even when it holds a numeric id, so a course or mock id must be parsed, for
         * example "42" to 42.
         */
        private String linkContent;

        public String getHeadImageUri() {
            return headImageUri;
        }

        public void setHeadImageUri(String headImageUri) {
            this.headImageUri = headImageUri;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLinkContent() {
            return linkContent;
        }

        public void setLinkContent(String linkContent) {
            this.linkContent = linkContent;
        }
    }

    /**
     * checked is the app's own selection mark and is not sent by the server.
     */
    public static class CoursePackagesBean {
        private int coursePackageId;
        private String name;
        private String imageUri;
        /**
         * False unless set, so every package starts unselected.
         */
        private boolean checked;

        public int getCoursePackageId() {
            return coursePackageId;
        }

        public void setCoursePackageId(int coursePackageId) {
            this.coursePackageId = coursePackageId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * One course with two flags, groupBook and assemble, kept as separate booleans that this class
     * never relates to each other.
     */
    public static class MinCourseBean {
        private int courseId;
        private String name;
        private String headImageUri;
        /**
         * Both flags default to false when not set.
         */
        private boolean groupBook;
        private boolean assemble;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImageUri() {
            return headImageUri;
        }

        public void setHeadImageUri(String headImageUri) {
            this.headImageUri = headImageUri;
        }

        public boolean isGroupBook() {
            return groupBook;
        }

        public void setGroupBook(boolean groupBook) {
            this.groupBook = groupBook;
        }

        public boolean isAssemble() {
            return assemble;
        }

        public void setAssemble(boolean assemble) {
            this.assemble = assemble;
        }
    }
}
