/*
 * Mirrors the novice camp map in three nested levels. The root holds one apply entity, which
 * carries the tip and rule text and one entry per subject. Each subject entry carries its ordered
 * stage list. A subject and each of its stages have their own lock flag, and a stage also records
 * three completion flags for its pre-class paper, video and after-class paper. All values pass
 * through plain getters and setters. No list is created here, so an unset list stays null.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * The stage map of the novice camp: per subject (name "judge", "speech", "data", "number",
 * "comment") its stages, the last of them being the summary stage.
 */
public class BoatActBean {
    /**
     * The single root value; null until set, so readers must check it before going deeper.
     */
    private NoviceApplyEntity noviceApply;

    public NoviceApplyEntity getNoviceApply() {
        return noviceApply;
    }

    public void setNoviceApply(NoviceApplyEntity noviceApply) {
        this.noviceApply = noviceApply;
    }

    /**
     * Static nested, so it can be created without an enclosing BoatActBean instance.
     */
    public static class NoviceApplyEntity {
        private String tip;
        private String rule;
        /**
         * One entry per subject, in list order; not created here.
         */
        private List<NoviceUserListEntity> noviceUserList;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public List<NoviceUserListEntity> getNoviceUserList() {
            return noviceUserList;
        }

        public void setNoviceUserList(List<NoviceUserListEntity> noviceUserList) {
            this.noviceUserList = noviceUserList;
        }

        /**
         * One subject: its name, whether the whole subject is locked, and its stages.
         */
        public static class NoviceUserListEntity {
            private String name;
            /**
             * The subject-level lock, separate from the lock held on each stage below.
             */
            private boolean lock;
            /**
             * The subject's stages in order. The summary stage is the last element, so it is
             * reached at index size minus one, for example index 4 in a list of 5.
             */
            private List<NoviceUserModelListEntity> noviceUserModelList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isLock() {
                return lock;
            }

            public void setLock(boolean lock) {
                this.lock = lock;
            }

            public List<NoviceUserModelListEntity> getNoviceUserModelList() {
                return noviceUserModelList;
            }

            public void setNoviceUserModelList(List<NoviceUserModelListEntity> noviceUserModelList) {
                this.noviceUserModelList = noviceUserModelList;
            }

            /**
             * One stage: locked or not, and whether its pre-class paper, video and after-class
             * paper are done.
             */
            public static class NoviceUserModelListEntity {
                private int noviceUserId;
                /**
                 * The stage lock, independent of the subject lock on the outer entity.
                 */
                private boolean lock;
                private boolean previewPracticeStatus;
                private boolean videoStatus;
                private boolean reviewPracticeStatus;

                public int getNoviceUserId() {
                    return noviceUserId;
                }

                public void setNoviceUserId(int noviceUserId) {
                    this.noviceUserId = noviceUserId;
                }

                public boolean isLock() {
                    return lock;
                }

                public void setLock(boolean lock) {
                    this.lock = lock;
                }

                public boolean isPreviewPracticeStatus() {
                    return previewPracticeStatus;
                }

                public void setPreviewPracticeStatus(boolean previewPracticeStatus) {
                    this.previewPracticeStatus = previewPracticeStatus;
                }

                public boolean isVideoStatus() {
                    return videoStatus;
                }

                public void setVideoStatus(boolean videoStatus) {
                    this.videoStatus = videoStatus;
                }

                public boolean isReviewPracticeStatus() {
                    return reviewPracticeStatus;
                }

                public void setReviewPracticeStatus(boolean reviewPracticeStatus) {
                    this.reviewPracticeStatus = reviewPracticeStatus;
                }
            }
        }
    }
}
