package com.norrenor.cc.utils;

import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.JobList;

import java.util.ArrayList;
import java.util.List;

public class OneListToTwoList {


    private List<JobList> jobLists;

    public List<JobList> getJobLists() {
        return jobLists;
    }

    /**
     * Appends each job to every group whose title equals its category name, mutating the passed
     * groups. A category with no group yet (first seen on a later page) gets a new one at the end
     * first. A null category name throws.
     */
    public OneListToTwoList(List<Job> result, List<JobList> jobLists) {
        for (Job job : result) {
            boolean found = false;
            for (JobList jobList : jobLists) {
                found |= job.getCategoryname().equals(jobList.getTitle());
            }
            if (!found) {
                JobList jobList = new JobList();
                jobList.setTitle(job.getCategoryname());
                jobList.setList(new ArrayList<>());
                jobLists.add(jobList);
            }
        }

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
