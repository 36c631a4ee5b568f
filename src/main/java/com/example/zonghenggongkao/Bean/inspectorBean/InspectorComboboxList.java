/*
 * Supplies the lists behind the supervised-study screen's pickers. A reader picks a course, then
 * uses its category to choose which type list to offer, one for plan courses and one for interview
 * courses. Each list is stored and returned by reference and is null until set.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

import java.util.List;

/**
 * Choices of the supervised-study screen: the user's courses, and the task types of plan courses
 * (category 9) and of interview courses.
 */
public class InspectorComboboxList {
    private List<CoursesBean> courses;
    /**
     * Task types for plan courses; the chosen id goes with a category-9 course.
     */
    private List<SupervisorTypesBean> supervisorTypes;
    /**
     * Task types for interview courses. Its ids form a set separate from supervisorTypes even
     * though the beans have the same shape, so never look an id up in the wrong list.
     */
    private List<SupervisorTypesFaceBean> supervisorTypesFace;

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public List<SupervisorTypesBean> getSupervisorTypes() {
        return supervisorTypes;
    }

    public void setSupervisorTypes(List<SupervisorTypesBean> supervisorTypes) {
        this.supervisorTypes = supervisorTypes;
    }

    public List<SupervisorTypesFaceBean> getSupervisorTypesFace() {
        return supervisorTypesFace;
    }

    public void setSupervisorTypesFace(List<SupervisorTypesFaceBean> supervisorTypesFace) {
        this.supervisorTypesFace = supervisorTypesFace;
    }

    public static class CoursesBean {
        private int courseId;
        private String name;
        /**
         * category decides which type list applies: 9 selects supervisorTypes, and an unset
         * category reads 0.
         */
        private int category;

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

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }
    }

    /**
     * An id and a display name; the id identifies the choice.
     */
    public static class SupervisorTypesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same fields as SupervisorTypesBean but is a separate class, so the two lists cannot
     * be mixed by type.
     */
    public static class SupervisorTypesFaceBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
