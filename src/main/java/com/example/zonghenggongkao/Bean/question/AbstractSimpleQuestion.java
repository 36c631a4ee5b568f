/*
 * Adds the fields every stand-alone question carries: stem, analysis, source, knowledge point name
 * and favorite flag. Both the choice kinds and the written-answer kind inherit them from here.
 */
package com.example.zonghenggongkao.Bean.question;

/**
 * A question with its own stem and analysis, as opposed to a material that groups questions.
 */
public abstract class AbstractSimpleQuestion extends AbstractQuestion {
    private String stem;
    private String parse;
    private String source;
    /**
     * Only the name of the knowledge point is kept, not its id.
     */
    private String knowledgeName;
    /**
     * A primitive, so it reads false when unset. Changing it here changes only this object.
     */
    private boolean favorite;

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    /** The analysis, as HTML. */
    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
