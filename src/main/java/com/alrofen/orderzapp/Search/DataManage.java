/*
 * Builds page-stamped copies of a home-screen response and either replaces or extends an
 * accumulated result with them. Each category in the incoming data is copied into a new
 * HomeResultList, with new Provider and SubCategory objects, and every copy is stamped with the
 * shared HomeActivity.pageno. The callType then decides the merge. WHOLE swaps in the new list.
 * PARTIAL appends only the providers or the subcategories of the category named by
 * HomeActivity.catId, as chosen by HomeActivity.callFor. Because it reads those three static
 * HomeActivity fields, they must be set for the page being loaded before the call.
 */
package com.alrofen.orderzapp.Search;

import android.util.Log;

import com.alrofen.orderzapp.HomeResult.Beans.HomeResult;
import com.alrofen.orderzapp.HomeResult.Beans.HomeResultList;
import com.alrofen.orderzapp.HomeResult.Beans.Provider;
import com.alrofen.orderzapp.HomeResult.Beans.SubCategory;
import com.alrofen.orderzapp.MainApp.HomeActivity;

import java.util.ArrayList;

public class DataManage
{
    /*Add Providers and subcategory*/
    public static HomeResult setAllDataToDisplay1(HomeResult data, HomeResult allData, String callType)
    {
        // Code and message are copied from the latest response even when callType matches neither
        // branch below and the result list is left as it was.
        allData.setCode(data.getCode());
        allData.setMessage(data.getMessage());
        Log.e("sizeeeeeeeeeeeee",""+data.getResult().size());
        // Fresh copies are built instead of the incoming beans being reused, so the page numbers
        // stamped here leave the response objects unchanged.
        ArrayList<HomeResultList> homeResultList = new ArrayList<>();
        for(int i=0;i<data.getResult().size();i++)
        {
            HomeResultList homeResultList1 = new HomeResultList();
            homeResultList1.setCategoryid(data.getResult().get(i).getCategoryid());
            homeResultList1.setCategoryname(data.getResult().get(i).getCategoryname());
            homeResultList1.setBannerimage(data.getResult().get(i).getBannerimage());
            // Both the provider page and the subcategory page of a new category start at the page
            // being loaded.
            homeResultList1.setPageno(HomeActivity.pageno);
            homeResultList1.setPagenoSub(HomeActivity.pageno);
            ArrayList<Provider> provider1 = new ArrayList<>();
            ArrayList<SubCategory> subCategory1 = new ArrayList<>();

            // A null provider or subcategory list just yields an empty list, so the copied bean
            // never holds null for them.
            for(int l=0;data.getResult().get(i).getProvider()!=null && l<data.getResult().get(i).getProvider().size();l++)
            {
                if(data.getResult().get(i).getProvider()!=null)
                {
                    Provider provider = new Provider();
                    provider.setArea(data.getResult().get(i).getProvider().get(l).getArea());
                    provider.setProvidericon(data.getResult().get(i).getProvider().get(l).getProvidericon());
                    provider.setBranchid(data.getResult().get(i).getProvider().get(l).getBranchid());
                    provider.setProviderbrandname(data.getResult().get(i).getProvider().get(l).getProviderbrandname());
                    provider.setProviderid(data.getResult().get(i).getProvider().get(l).getProviderid());
                    provider.setPageno(HomeActivity.pageno);
                    provider1.add(provider);
                }
            }
            for(int m=0;data.getResult().get(i).getSubcategory()!=null && m<data.getResult().get(i).getSubcategory().size();m++)
            {
                if(data.getResult().get(i).getSubcategory()!=null)
                {
                    SubCategory subCategory = new SubCategory();
                    subCategory.setSub_categoryid(data.getResult().get(i).getSubcategory().get(m).getSub_categoryid());
                    subCategory.setSub_categoryname(data.getResult().get(i).getSubcategory().get(m).getSub_categoryname());
                    subCategory.setSub_image(data.getResult().get(i).getSubcategory().get(m).getSub_image());
                    subCategory.setPageno(HomeActivity.pageno);
                    subCategory1.add(subCategory);
                }
            }
            homeResultList1.setProvider(provider1);
            homeResultList1.setSubcategory(subCategory1);
            homeResultList.add(homeResultList1);
        }
        // The match is case-sensitive; any other value leaves allData's result list untouched.
        if (callType.equals("WHOLE"))
        {
            Log.e("enter into whole","whole");
            allData.setResult(homeResultList);
        }
        else if (callType.equals("PARTIAL"))
        {
            // PARTIAL needs allData to already hold a non-null result list, since its size is read
            // here.
            Log.e("partial",""+allData.getResult().size());
            for (int i=0;i<homeResultList.size();i++)
            {
                for (int j=0;j<allData.getResult().size();j++)
                {
                    if (HomeActivity.callFor.equalsIgnoreCase("provider"))
                    {
                        // Only a pair where both the new entry and the stored entry carry the
                        // current catId is merged; all other categories are skipped.
                        if(homeResultList.get(i).getCategoryid().equals(HomeActivity.catId) && allData.getResult().get(j).getCategoryid().equals(HomeActivity.catId))
                        {
                            allData.getResult().get(j).setPageno(HomeActivity.pageno);
                        }
                        Log.e("provider","provider");
                        if(homeResultList.get(i).getCategoryid().equals(HomeActivity.catId) && allData.getResult().get(j).getCategoryid().equals(HomeActivity.catId))
                        {
                            // Example: stored category B has 10 providers and page 2 brings 5 more
                            // for B, so B ends with 15, and all 15, the old ones included, are
                            // stamped with page 2.
                            allData.getResult().get(j).getProvider().addAll(homeResultList.get(i).getProvider());
                            for(int z=0;z<allData.getResult().get(j).getProvider().size();z++)
                            {
                                Log.e("page no",""+HomeActivity.pageno);
                                allData.getResult().get(j).getProvider().get(z).setPageno(HomeActivity.pageno);
                            }
                        }

                    }
                    else if (HomeActivity.callFor.equalsIgnoreCase("subcategory"))
                    {
                        if(homeResultList.get(i).getCategoryid().equals(HomeActivity.catId) && allData.getResult().get(j).getCategoryid().equals(HomeActivity.catId))
                        {
                            allData.getResult().get(j).setPagenoSub(HomeActivity.pageno);
                        }
                        Log.e("subcategory","subcategory");
                        if(homeResultList.get(i).getCategoryid().equals(HomeActivity.catId) && allData.getResult().get(j).getCategoryid().equals(HomeActivity.catId))
                        {
                            // This does the same append and restamp as the provider branch, but
                            // the category's page is kept in pagenoSub, so provider and
                            // subcategory paging advance separately.
                            allData.getResult().get(j).getSubcategory().addAll(homeResultList.get(i).getSubcategory());
                            for(int z=0;z<allData.getResult().get(j).getSubcategory().size();z++)
                            {
                                allData.getResult().get(j).getSubcategory().get(z).setPageno(HomeActivity.pageno);
                            }
                        }
                    }
                }
            }

        }
        // The same allData instance that came in is returned, changed in place.
        return allData;
    }
}
