/*
 * Carries the feedback of a supervised-study task and branches on one flag. When standard is true,
 * standardContent holds the text to show. When false, unSupervisorStandard describes the work
 * still owed: either one subjective task or a list of objective papers, chosen by its own type.
 * objectivityQuestion and inhancePractice add the extra papers of type-4 tasks and may be null for
 * type 2. Every class only stores values, with unset ints at 0 and objects and lists at null, so
 * each branch must check for null before reading.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

import java.util.List;

/**
 * The feedback on a supervised-study task (types 2 and 4): up to standard (with its text), or
 * the subjective or objective work still to do; for type 4 also its objective paper and
 * enhancement practice.
 */
public class Type2_2_KeyWordType2_4 {
    private String title;
    private boolean standard;
    private String standardContent;
    /**
     * Holds a single paper, while UnSupervisorStandardBean's field of the same name is a list of
     * ObjectivityQuestionBeanX; the two classes have the same fields but are not interchangeable.
     */
    private ObjectivityQuestionBean objectivityQuestion;
    /**
     * Null or empty when there is no practice, and each entry is judged by its own status.
     */
    private List<InhancePracticeBean> inhancePractice;
    /**
     * Read only when standard is false, and it may be null when standard is true.
     */
    private UnSupervisorStandardBean unSupervisorStandard;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public String getStandardContent() {
        return standardContent;
    }

    public void setStandardContent(String standardContent) {
        this.standardContent = standardContent;
    }

    public ObjectivityQuestionBean getObjectivityQuestion() {
        return objectivityQuestion;
    }

    public void setObjectivityQuestion(ObjectivityQuestionBean objectivityQuestion) {
        this.objectivityQuestion = objectivityQuestion;
    }

    public List<InhancePracticeBean> getInhancePractice() {
        return inhancePractice;
    }

    public void setInhancePractice(List<InhancePracticeBean> inhancePractice) {
        this.inhancePractice = inhancePractice;
    }

    public UnSupervisorStandardBean getUnSupervisorStandard() {
        return unSupervisorStandard;
    }

    public void setUnSupervisorStandard(UnSupervisorStandardBean unSupervisorStandard) {
        this.unSupervisorStandard = unSupervisorStandard;
    }

    /** An objective paper: status 1 or 2 to answer, 3 done (practiceId is the answered practice). */
    public static class ObjectivityQuestionBean {
        /**
         * supervisorTaskId names the owning task, paperId the paper to open and practiceId a
         * finished attempt, which reads 0 until one exists.
         */
        private int supervisorTaskId;
        private String text;
        /**
         * A reader that tests status == 3 for done treats every other value as still to answer,
         * including 1, 2 and an unset 0.
         */
        private int status;
        private int type;
        private int paperId;
        private int practiceId;

        public int getSupervisorTaskId() {
            return supervisorTaskId;
        }

        public void setSupervisorTaskId(int supervisorTaskId) {
            this.supervisorTaskId = supervisorTaskId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPaperId() {
            return paperId;
        }

        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }

        public int getPracticeId() {
            return practiceId;
        }

        public void setPracticeId(int practiceId) {
            this.practiceId = practiceId;
        }
    }

    /** An enhancement practice paper: status 3 done (practiceId is the answered practice). */
    public static class InhancePracticeBean {
        private String name;
        private int paperId;
        /**
         * With any status other than 3, only paperId is of use, and practiceId may read 0.
         */
        private int practiceId;
        private int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPaperId() {
            return paperId;
        }

        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }

        public int getPracticeId() {
            return practiceId;
        }

        public void setPracticeId(int practiceId) {
            this.practiceId = practiceId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /** A task not yet up to standard: type 1 subjective, 2 objective. */
    public static class UnSupervisorStandardBean {
        /**
         * Read type first: 1 points to userSupervisorSubjective and 2 to the objectivityQuestion
         * list, and an unset 0 matches neither branch.
         */
        private int type;
        private UserSupervisorSubjectiveBean userSupervisorSubjective;
        /**
         * Read when type is 2; it may hold several papers, each with its own status and
         * practiceId.
         */
        private List<ObjectivityQuestionBeanX> objectivityQuestion;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public UserSupervisorSubjectiveBean getUserSupervisorSubjective() {
            return userSupervisorSubjective;
        }

        public void setUserSupervisorSubjective(UserSupervisorSubjectiveBean userSupervisorSubjective) {
            this.userSupervisorSubjective = userSupervisorSubjective;
        }

        public List<ObjectivityQuestionBeanX> getObjectivityQuestion() {
            return objectivityQuestion;
        }

        public void setObjectivityQuestion(List<ObjectivityQuestionBeanX> objectivityQuestion) {
            this.objectivityQuestion = objectivityQuestion;
        }

        /** A subjective task: its text and attached file, status (1 to answer, 2 waiting for review, 3 reviewed), the user's answer pictures and the teacher's replies. */
        public static class UserSupervisorSubjectiveBean {
            private int supervisorTaskId;
            private String text;
            /**
             * subject and text are separate strings, and neither is checked here.
             */
            private String subject;
            /**
             * This is the task's own attached file, not the user's answer, which comes as
             * userImages.
             */
            private String fileUri;
            /**
             * Check status before reading userImages and teacherReply: at 1 both may be empty, and
             * the replies belong to the reviewed state.
             */
            private int status;
            /**
             * Holds the addresses of the user's answer pictures as plain strings, stored and
             * returned as the same list.
             */
            private List<String> userImages;
            /**
             * May be null or empty, and each entry is branched on its own type.
             */
            private List<TeacherReplyBean> teacherReply;

            public int getSupervisorTaskId() {
                return supervisorTaskId;
            }

            public void setSupervisorTaskId(int supervisorTaskId) {
                this.supervisorTaskId = supervisorTaskId;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getFileUri() {
                return fileUri;
            }

            public void setFileUri(String fileUri) {
                this.fileUri = fileUri;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public List<String> getUserImages() {
                return userImages;
            }

            public void setUserImages(List<String> userImages) {
                this.userImages = userImages;
            }

            public List<TeacherReplyBean> getTeacherReply() {
                return teacherReply;
            }

            public void setTeacherReply(List<TeacherReplyBean> teacherReply) {
                this.teacherReply = teacherReply;
            }

            /** A teacher reply: type 1 text, 2 picture, 3 audio; relateInfo is the text or the address. */
            public static class TeacherReplyBean {
                private int type;
                /**
                 * Read type first, because the same string is shown as text for 1 but loaded as a
                 * picture or audio address for 2 and 3; an unset 0 fits no case.
                 */
                private String relateInfo;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getRelateInfo() {
                    return relateInfo;
                }

                public void setRelateInfo(String relateInfo) {
                    this.relateInfo = relateInfo;
                }
            }
        }

        /** An objective paper of a task not up to standard. */
        public static class ObjectivityQuestionBeanX {
            /**
             * Has the same fields as ObjectivityQuestionBean, but the classes share no parent, so
             * code handling both must repeat its checks for each.
             */
            private int supervisorTaskId;
            private String text;
            private int status;
            private int type;
            private int paperId;
            /**
             * practiceId reads 0 until it is set.
             */
            private int practiceId;

            public int getSupervisorTaskId() {
                return supervisorTaskId;
            }

            public void setSupervisorTaskId(int supervisorTaskId) {
                this.supervisorTaskId = supervisorTaskId;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPaperId() {
                return paperId;
            }

            public void setPaperId(int paperId) {
                this.paperId = paperId;
            }

            public int getPracticeId() {
                return practiceId;
            }

            public void setPracticeId(int practiceId) {
                this.practiceId = practiceId;
            }
        }
    }
}
