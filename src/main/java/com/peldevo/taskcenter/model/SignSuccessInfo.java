/*
 * A data holder for the JSON answer to the sign-in and claim requests. It has getters but no
 * setters or constructor, so its values arrive only by reflective parsing such as Gson.
 */
package com.peldevo.taskcenter.model;

/**
 * Answer of the sign-in and task-claim endpoints: status 1 = done, 2 = sign-in blocked by the
 * linked tasks listed in data.gl_task, 0 = refused (msg says why).
 */
public class SignSuccessInfo {

    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * This holds the per-claim details. Any key missing from the answer leaves its int field at 0
     * and its String field null, since parsing only sets what is present.
     */
    public static class Data {
        private int amount;
        private String logid;
        private String gl_task;//逗号分隔的关联任务id
        private int task_status;
        private int ad;
        private String packagename;
        private int is_authority;
        private int task_id;
        private int vtimes;

        public int getAmount() {
            return amount;
        }

        public String getLogid() {
            return logid;
        }

        public String getGl_task() {
            return gl_task;
        }

        public int getTask_status() {
            return task_status;
        }

        public int getAd() {
            return ad;
        }

        public String getPackagename() {
            return packagename;
        }

        public int getIs_authority() {
            return is_authority;
        }

        public int getTask_id() {
            return task_id;
        }

        public int getVtimes() {
            return vtimes;
        }
    }
}
