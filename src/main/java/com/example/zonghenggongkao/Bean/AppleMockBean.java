/*
 * A plain holder of one applied mock exam: its id, name, display time and status code, each with a
 * paired getter and setter.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A mock exam the user applied for. Status 1 is not started, 2 open for answering, 3 finished.
 */
public class AppleMockBean {
    private int mockId;
    private String name;
    /**
     * Time text ready for display; this class does no date parsing.
     */
    private String showTime;
    /**
     * Holds the codes listed above, and nothing here checks that a value is one of them.
     */
    private int status;

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
