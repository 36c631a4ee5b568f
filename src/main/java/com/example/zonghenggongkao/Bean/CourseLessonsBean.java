/*
 * Holds a status code, a message and a list of playable lessons. Each lesson is an id and a type,
 * and equality and hashing use both, so a lesson can be looked up by value in a list or a hash
 * set.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * The lessons the user may still play: code 0 on success, else msg says why. A lesson is its id
 * with type 1 (lesson) or 2 (micro course); two entries are equal when both match.
 */
public class CourseLessonsBean {
    private int code;
    private String msg;
    private List<CourseContainLessonsDTO> courseContainLessons;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<CourseContainLessonsDTO> getCourseContainLessons() { return courseContainLessons; }
    public void setCourseContainLessons(List<CourseContainLessonsDTO> courseContainLessons) { this.courseContainLessons = courseContainLessons; }

    public static class CourseContainLessonsDTO {
        private int id;
        private int type;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }

        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null, so equals(null) returns false.
            if (!(o instanceof CourseContainLessonsDTO)) return false;
            CourseContainLessonsDTO other = (CourseContainLessonsDTO) o;
            return id == other.id && type == other.type;
        }

        @Override
        public int hashCode() {
            // Combines both fields. For example, id 5 with type 2 gives 31*5+2 = 157, so equal
            // entries always share a hash.
            return 31 * id + type;
        }
    }
}
