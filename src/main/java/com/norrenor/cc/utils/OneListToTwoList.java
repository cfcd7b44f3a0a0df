package com.norrenor.cc.utils;

import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.JobList;

import java.util.List;

public class OneListToTwoList {


    private List<JobList> jobLists;

    public List<JobList> getJobLists() {
        return jobLists;
    }

    /**
     * Appends each job to every group whose title equals its category name, mutating the passed
     * groups. Unmatched jobs are dropped, and a null category name throws.
     */
    public OneListToTwoList(List<Job> result, List<JobList> jobLists) {


        for (int t = 0; t < jobLists.size(); t++) {
            JobList jobList = jobLists.get(t);
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getCategoryname().equals(jobList.getTitle())) {
                    List<Job> lj = jobList.getList();
                    lj.add(result.get(i));
                }
            }

        }

        this.jobLists = jobLists;
    }

}
